/*
 * Runs on the thread whose Looper was current when the handler was built. It turns integer codes
 * posted by LoginActivity's worker threads into UI changes on that activity: update check (1, 2),
 * registration results with a sub-code in arg1 (3), username and nickname availability replies
 * (11, 10), trial-game failure (5), return to the login panel (202), deleting a saved account
 * (100), notice text (101) and nickname-fetch results (200, 201). All state lives in the
 * activity's package-visible fields. The workers also write those fields, so a value such as
 * fetchedNickname must be set before its message is sent.
 */
package com.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.aldenia.checkcode.CheckCodeDialog;
import com.aldenia.checkcode.register.CheckCodeManager;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.fendatia.util.UpdateTask;

/**
 * Handles UI messages in LoginActivity
 */
final class LoginHandler extends Handler {
    /**
     * Activity whose views and fields every branch reads or writes; held for the handler's whole
     * lifetime.
     */
    final LoginActivity activity;

    LoginHandler(LoginActivity act) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the view
        // calls below are only legal if the handler is built on the UI thread.
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes not listed here fall out of the switch with no effect.
        switch (msg.what) {
            case 1: {
                // msg.obj carries the update location as a String. The null check means only the
                // first such message starts an UpdateTask; later ones are ignored while updater is
                // set. The callback is attached before execute so completion reaches the activity,
                // and loginState moves to 4 meanwhile.
                if (activity.updater == null) {
                    activity.updater = new UpdateTask(activity, (String) msg.obj, activity.latestVersion);
                    activity.updater.setCallback(activity);
                    activity.loginState = 4;
                    activity.updater.execute();
                }
                break;
            }
            case 2: {
                GameUtils.showToast(activity, "检测更新失败!", Toast.LENGTH_SHORT, true);
                break;
            }
            case 3: {
                // arg1 selects the registration sub-case. Codes 1 to 4 report a bad field, clear
                // it and return focus to it so the user retypes just that value. Codes 6 to 9 only
                // show the text in msg.obj, and 5 shows the progress dialog.
                switch (msg.arg1) {
                    case 10:
                        // A confirm made while the password field lacks focus only moves focus
                        // there and leaves the case. The fields are read only on a confirm made
                        // while that field already has focus.
                        if (!activity.registerPasswordEdit.hasFocus()) {
                            activity.registerPasswordEdit.requestFocus();
                            break;
                        }
                        activity.registerUsername = activity.registerUsernameEdit.getText().toString();
                        Logger.log("在case 10 中 ---2");
                        activity.registerNickname = activity.registerNicknameEdit.getText().toString();
                        Logger.log("在case 10 中 ---3");
                        activity.registerPassword = activity.registerPasswordEdit.getText().toString();
                        Logger.log("在case 10 中 ---4");
                        // Credentials are saved under the uInfo2 group only when both server
                        // checks passed. The check threads write these flags, so a check still
                        // running counts as not accepted.
                        if (activity.nicknameAccepted && activity.usernameAccepted) {
                            activity.registerStore.setString("register_name", activity.registerUsername, "uInfo2");
                            activity.registerStore.setString("nickname", activity.registerNickname, "uInfo2");
                            activity.registerStore.setString("register_pwd", activity.registerPassword, "uInfo2");
                        }
                        // The check-code manager gets the listener and user data whether or not
                        // the checks passed. The code dialog opens only when both are accepted;
                        // otherwise the confirm changes nothing on screen.
                        CheckCodeManager.getInstance(activity).listener = activity;
                        CheckCodeManager.getInstance(activity).setUserInfo(activity.registerUsername, activity.registerNickname, activity.registerPassword, GameConfig.gameName, String.valueOf(GameConfig.spId), String.valueOf(GameConfig.actId));
                        Logger.log("点击了确定按钮  这时候传到checkcodedialog 中register_name =   " + activity.registerUsername + "nickname = " + activity.registerNickname + "flag_ nick = " + activity.nicknameAccepted + "flag_name = " + activity.usernameAccepted);
                        if (activity.nicknameAccepted && activity.usernameAccepted) {
                            Intent i_register = new Intent();
                            i_register.setClass(activity, CheckCodeDialog.class);
                            activity.startActivity(i_register);
                        }
                    // Case 10 runs on into this default, which just leaves the inner switch.
                    default:
                        break;

                    case 9:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        break;
                    case 8:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        break;
                    case 7:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);

                        break;
                    case 6:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        break;
                    case 5:
                        activity.showProgressDialog("正在注册,请稍候...");
                        break;
                    case 4:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        activity.registerNicknameEdit.setText("");
                        activity.registerNicknameEdit.requestFocus();
                        break;
                    case 3:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        activity.registerPasswordEdit.setText("");
                        activity.registerPasswordEdit.requestFocus();
                        break;
                    case 2:
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        activity.registerUsernameEdit.setText("");
                        activity.registerUsernameEdit.requestFocus();
                        break;
                    case 1:
                        // Besides clearing the password, this also empties hiddenEditText and
                        // hides checkIcon3, the mark RegisterPasswordFocusListener sets for the
                        // password.
                        GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
                        activity.registerPasswordEdit.setText("");
                        activity.hiddenEditText.setText("");
                        activity.checkIcon3.setVisibility(View.INVISIBLE);
                        activity.registerPasswordEdit.requestFocus();
                        break;//密码问题
                }
                break;
            }
            case 11: {
                // Reply from NameCheckThread: arg1 1 shows the valid mark, and 2 shows the invalid
                // one with a name-taken toast. When that thread hits an exception it still sends
                // the message with arg1 left at 0, which matches neither branch, so the icon keeps
                // its previous state.
                if (1 == msg.arg1) {
                    activity.checkIcon1.setImageResource(R.drawable.valid);
                    activity.checkIcon1.setVisibility(View.VISIBLE);

                } else if (2 == msg.arg1) {
                    GameUtils.showToast(activity, "该用户名已经被人使用了,请换个试试", Toast.LENGTH_SHORT, false);
                    activity.checkIcon1.setImageResource(R.drawable.invalid);
                    activity.checkIcon1.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 10: {
                // Same handling as code 11, but for NicknameCheckThread's reply and checkIcon2.
                if (1 == msg.arg1) {
                    activity.checkIcon2.setImageResource(R.drawable.valid);
                    activity.checkIcon2.setVisibility(View.VISIBLE);
                } else if (2 == msg.arg1) {
                    GameUtils.showToast(activity, "昵称已被使用,请换个昵称", Toast.LENGTH_SHORT, false);
                    activity.checkIcon2.setImageResource(R.drawable.invalid);
                    activity.checkIcon2.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 5: {
                // Sent by TryGameThread when the trial account could not be created; 0 is the
                // value of Toast.LENGTH_SHORT.
                GameUtils.showToast(activity, "进入游戏失败,请重新试玩游戏", 0, true);
                break;
            }
            case 202: {
                // Leaves the registration form for the login panel. It hides the form, empties its
                // three fields, drops the uInfo2 entries and the same keys from registerInfo, and
                // hides all three check marks so a later registration starts blank.
                activity.buttonPanel.setVisibility(View.INVISIBLE);
                activity.loginPanel.setVisibility(View.VISIBLE);
                activity.registerLayout.setVisibility(View.GONE);
                activity.registerUsernameEdit.setText("");
                activity.registerNicknameEdit.setText("");
                activity.registerPasswordEdit.setText("");
                activity.registerStore.remove("register_name", "uInfo2");
                activity.registerStore.remove("nickname", "uInfo2");
                activity.registerStore.remove("register_pwd", "uInfo2");
                if (activity.registerInfo.containsKey("register_name")) {
                    activity.registerInfo.remove("register_name");
                }

                if (activity.registerInfo.containsKey("nickname")) {
                    activity.registerInfo.remove("nickname");
                }
                if (activity.registerInfo.containsKey("register_pwd")) {
                    activity.registerInfo.remove("register_pwd");
                }
                activity.checkIcon1.setVisibility(View.INVISIBLE);
                activity.checkIcon2.setVisibility(View.INVISIBLE);
                activity.checkIcon3.setVisibility(View.INVISIBLE);
                // initViews and adjustLayout run at most once, guarded by firstLoad. The login
                // fields then get registeredUsername and registeredPassword.
                if (activity.firstLoad) {
                    activity.firstLoad = false;
                    activity.initViews();
                    activity.adjustLayout();
                }
                activity.usernameEdit.setText(activity.registeredUsername);
                activity.passwordEdit.setText(activity.registeredPassword);
                break;
            }
            case 100: {

                // msg.obj is the Integer index of the account to delete. If that entry is the name
                // now in the login field, the field switches to a neighbour: the previous entry,
                // or index 1 when deleting index 0. For [a, b, c], deleting a while a is shown
                // picks b, and deleting c picks b.
                int pos_ac = ((Integer) msg.obj).intValue();
                Logger.log("name = " + activity.accountList.get(pos_ac) + "  name1 = " + activity.usernameEdit.getText());
                if (activity.accountList.get(pos_ac).compareTo(activity.usernameEdit.getText().toString()) == 0) {
                    if (activity.accountList.size() > 1) {
                        if (pos_ac > 0)
                            activity.savedPassword = activity.accountList.get(pos_ac - 1);
                        else
                            activity.savedPassword = activity.accountList.get(1);
                        // savedPassword holds the neighbour's name only long enough to fill the
                        // field and look it up. It is then replaced by that account's stored value
                        // from localAccounts.
                        activity.usernameEdit.setText(activity.savedPassword);
                        if (activity.localAccounts.containsKey(activity.savedPassword)) {
                            activity.savedPassword = (String) activity.localAccounts.get(activity.savedPassword);
                            // A blank stored value means the password was not remembered, so the
                            // field is emptied and the remember switch drawn off. Otherwise eight
                            // asterisks stand in for the password and the switch is drawn on.
                            if (activity.savedPassword.trim().compareTo("") == 0) {
                                activity.passwordEdit.setText("");
                                activity.savePwdView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gzk));
                                activity.rememberPassword = false;
                            } else {
                                activity.passwordEdit.setText("********");
                                activity.savePwdView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.g));
                                activity.rememberPassword = true;
                            }
                        } else {
                            activity.passwordEdit.setText("");
                            activity.savePwdView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gzk));
                            activity.rememberPassword = false;
                        }

                    } else {
                        // With only the shown account in the list there is no neighbour, so the
                        // login panel and its buttons are hidden and the button panel is shown
                        // instead.
                        activity.usernameEdit.setText("");
                        activity.passwordEdit.setText("");
                        activity.loginPanel.setVisibility(View.INVISIBLE);
                        activity.accountManagerButton.setVisibility(View.INVISIBLE);
                        activity.backButton.setVisibility(View.INVISIBLE);
                        activity.buttonPanel.setVisibility(View.VISIBLE);
                        activity.savePwdView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gzk));
                        activity.rememberPassword = false;
                    }
                }
                if (activity.accountList != null && activity.accountList.contains(activity.accountList.get(pos_ac))) {
                    // remove(Object) drops the first entry equal to that name, and the adapter is
                    // notified so the list redraws.
                    activity.accountList.remove(activity.accountList.get(pos_ac));
                    activity.accountAdapter.notifyDataSetChanged();
                }

                // Once no accounts remain, the dialog is dismissed and its reference cleared.
                if (activity.accountList.size() == 0) {
                    activity.accountDialog.dismiss();

                    activity.accountDialog = null;
                }
                break;
            }
            case 101: {
                // msg.obj must be a CharSequence; any other type fails the cast.
                activity.noticeText.setText((CharSequence) msg.obj);
                break;
            }
            case 200: {
                // The worker sets fetchedNickname before sending 200, so the value read below is
                // complete. cancel then dismiss closes the progress dialog, and the reference is
                // cleared.
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();//隐藏对话框
                    activity.progressDialog = null;
                }
                GameUtils.showToast(activity, "获取昵称成功", Toast.LENGTH_SHORT, false);
                activity.registerNicknameEdit.setText(activity.fetchedNickname);
                activity.registerNicknameEdit.requestFocus();
                break;
            }
            case 201: {
                // Sent when the fetch got no response or a reply not starting with '3'. The
                // nickname field is left unchanged.
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();//隐藏对话框
                    activity.progressDialog = null;
                }
                GameUtils.showToast(activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
                break;
            }
        }
    }
}

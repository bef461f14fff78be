/*
 * Loads the table's positions and sizes from Android dimension resources into short fields, so
 * drawing code can read them as plain numbers. All the work happens in the constructor. It reads
 * each dimension in pixels and truncates it to short. It then checks GameConfig.curMode once, and
 * if the mode is 1 it overwrites a fixed subset of the fields with rescaled values. Positions are
 * rescaled by GameConfig.scaleX or scaleY, while several tile sizes use constant factors, and
 * fields outside that subset keep their resource value in both modes. release() drops the held
 * Context but leaves every loaded value in place.
 */
package com.priledor;

import android.content.Context;
import android.content.res.Resources;

import com.fendatia.util.GameConfig;
import com.login.R;

/**
 * Holds every table position and size as a short pixel value, loaded once from dimension resources
 * and optionally rescaled when GameConfig.curMode is 1. The fields are public and mutable, so
 * any caller may change them after construction.
 */
public final class TableLayout {

	/**
	 * Set by the constructor and used there only to get Resources, then cleared by release(). It
	 * is package-private, so other classes in com.priledor can reach it until release() runs.
	 */
	Context context;

	/**
	 * 玩家0手牌以及相关
	 */
	public short player0InhandLeft;
	/**
	 * In mode 1 the constructor rewrites the in-hand, gang and outhand values of player 0, but not
	 * the wall or info values, which keep their resource values in every mode.
	 */
	public short player0InhandTop;
	/**
	 * Player 0 has one width for in-hand tiles. Players 1 and 3 load separate Xwidth and Yheight
	 * values in its place.
	 */
	public short player0InhandWidth;
	public short player0GangLeft;
	public short player0GangTop;
	public short player0GangWidth;
	/**
	 * Player 0 pairs GangWidth with GangYheight, while player 2 pairs GangWidth with GangHeight.
	 * Both heights scale by scaleY in mode 1.
	 */
	public short player0GangYheight;
	public short player0OuthandLeft;
	public short player0OuthandTop;
	public short player0OuthandWidth;
	public short player0OuthandHeight;
	public short player0WallUpLeft;
	public short player0WallUpTop;
	public short player0WallDownLeft;
	public short player0WallDownTop;
	public short player0WallWidth;
	public short player0InfoLeft;
	public short player0InfoTop;

	/**
	 * 玩家1手牌以及相关
	 */
	public short player1InhandLeft;
	/**
	 * In mode 1 the in-hand, gang and outhand values of player 1 are rewritten. The four wall
	 * values, the two wall extents and the two info values are left as loaded.
	 */
	public short player1InhandTop;
	public short player1InhandXwidth;
	public short player1InhandYheight;
	public short player1GangLeft;
	public short player1GangTop;
	public short player1GangXwidth;
	public short player1GangYheight;
	/**
	 * Player 1 keeps GangHeight next to GangYheight. Mode 1 scales both by scaleY, so they stay in
	 * step only if their resource values agree.
	 */
	public short player1GangHeight;
	public short player1OuthandLeft;
	public short player1OuthandTop;
	public short player1OuthandXwidth;
	public short player1OuthandYheight;
	/**
	 * Player 1 also has a plain OuthandWidth next to OuthandXwidth. In mode 1 both are multiplied
	 * by 0.625f.
	 */
	public short player1OuthandWidth;
	public short player1WallUpLeft;
	public short player1WallUpTop;
	public short player1WallDownLeft;
	public short player1WallDownTop;
	public short player1WallXwidth;
	public short player1WallYheight;
	public short player1InfoLeft;
	public short player1InfoTop;

	/**
	 * 玩家2手牌以及相关
	 */
	public short player2InhandLeft;
	/**
	 * Player 2's fields follow the same shape as player 0's, but in mode 1 player2InhandWidth is
	 * scaled by 0.625f instead of being replaced by a fixed number.
	 */
	public short player2InhandTop;
	public short player2InhandWidth;
	public short player2GangLeft;
	public short player2GangTop;
	public short player2GangWidth;
	public short player2GangHeight;
	public short player2OuthandLeft;
	public short player2OuthandTop;
	public short player2OuthandWidth;
	public short player2OuthandHeight;
	public short player2WallUpLeft;
	public short player2WallUpTop;
	public short player2WallDownLeft;
	public short player2WallDownTop;
	public short player2WallWidth;
	public short player2InfoLeft;
	public short player2InfoTop;

	/**
	 * 玩家3手牌以及相关
	 */
	public short player3InhandLeft;
	/**
	 * Player 3's fields match player 1's one for one, and mode 1 rescales the same members with
	 * the same factors.
	 */
	public short player3InhandTop;
	public short player3InhandXwidth;
	public short player3InhandYheight;
	public short player3GangLeft;
	public short player3GangTop;
	public short player3GangXwidth;
	public short player3GangYheight;
	public short player3GangHeight;
	public short player3OuthandLeft;
	public short player3OuthandTop;
	public short player3OuthandXwidth;
	public short player3OuthandYheight;
	public short player3OuthandWidth;
	public short player3WallUpLeft;
	public short player3WallUpTop;
	public short player3WallDownLeft;
	public short player3WallDownTop;
	public short player3WallXwidth;
	public short player3WallYheight;
	public short player3InfoLeft;
	public short player3InfoTop;

	/**
	 * The compass values are never rescaled, so mode 1 draws the compass at its resource position.
	 */
	public short compassLeft;
	public short compassTop;

	/**
	 * chiDistance is not rescaled in mode 1, unlike showChiDistance, which is multiplied by
	 * scaleX.
	 */
	public short chiLeft;
	public short chiTop;
	public short chiDistance;

	/**
	 * In mode 1 all nine laizi values are rescaled. Lefts, widths and laiziDistance use scaleX,
	 * and tops and heights use scaleY.
	 */
	public short laiziFrameLeft;
	public short laiziFrameTop;
	public short laiziFrameWidth;
	public short laiziFrameHeight;
	public short laiziLeft;
	public short laiziTop;
	public short laiziWidth;
	public short laiziHeight;
	public short laiziDistance;

	/**
	 * In mode 1 all eighteen showChi values are rescaled: horizontal ones by scaleX and vertical
	 * ones by scaleY.
	 */
	public short showChiFrameDistance;
	public short showChiFrameWidth;
	public short showChiFrameHeight;
	public short showChi1FrameLeft;
	public short showChi1FrameTop;
	public short showChi2FrameLeft;
	public short showChi2FrameTop;
	public short showChi3FrameLeft;
	public short showChi3FrameTop;
	public short showChiDistance;
	public short showChiWidth;
	public short showChiHeight;
	public short showChi1Left;
	public short showChi1Top;
	public short showChi2Left;
	public short showChi2Top;
	public short showChi3Left;
	public short showChi3Top;

	/**
	 * In mode 1 the four showGangFrame values keep their resource values, while the five showGang
	 * values after them are scaled.
	 */
	public short showGangFrameWidth;
	public short showGangFrameHeight;
	public short showGangFrameLeft;
	public short showGangFrameTop;
	public short showGangDistance;
	public short showGangWidth;
	public short showGangHeight;
	public short showGangLeft;
	public short showGangTop;

	/**
	 * The time and number positions are never rescaled.
	 */
	public short showTimeLeft;
	public short showTimeTop;
	public short showNumLeft;
	public short showNumTop;

	/**
	 * The four ready positions are never rescaled.
	 */
	public short player0ReadyLeft;
	public short player0ReadyTop;
	public short player1ReadyLeft;
	public short player1ReadyTop;
	public short player2ReadyLeft;
	public short player2ReadyTop;
	public short player3ReadyLeft;
	public short player3ReadyTop;

	/**
	 * All eighteen zhanji values keep their resource values in mode 1.
	 */
	public short zhanjiFrameLeft;
	public short zhanjiFrameTop;
	public short zhanjiFrameWidth;
	public short zhanjiFrameHeight;
	public short zhanjiFrameCloseLeft;
	public short zhanjiFrameCloseTop;
	public short zhanjiFrameCloseWidth;
	public short zhanjiFrameCloseHeight;
	public short zhanjiNameLeft;
	public short zhanjiOtherLeft;
	public short zhanjiUsernameTop;
	public short zhanjiStartScoreTop;
	public short zhanjiFinalScoreTop;
	public short zhanjiFengdingTop;
	public short zhanjiHeight1;
	public short zhanjiHeight2;
	public short zhanjiHeight3;
	public short zhanjiWidth;

	/**
	 * In mode 1 player0OptTop is multiplied by scaleY. player0OptTopUnscaled reads the same
	 * resource and is left alone.
	 */
	public short player0OptWidth;
	public short player0OptTop;
	public short player0Opt1Left;

	/**
	 * In mode 1 widths and Xwidth are multiplied by scaleX, and heights and Yheight by scaleY.
	 */
	public short player1OptWidth;
	public short player1OptHeight;
	public short player1OptXwidth;
	public short player1OptYheight;
	public short player1Opt1Left;
	public short player1Opt1Top;

	/**
	 * Player 2's option values have no Xwidth or Yheight. Like player 0, player 2 stores a top
	 * where players 1 and 3 store a first-button top.
	 */
	public short player2OptWidth;
	public short player2OptHeight;
	public short player2OptTop;
	public short player2Opt1Left;
	/**
	 * Player 3's option values start here with no blank line before them. They match player 1's
	 * and are scaled the same way in mode 1.
	 */
	public short player3OptXwidth;
	public short player3OptYheight;
	public short player3OptWidth;
	public short player3OptHeight;
	public short player3Opt1Left;
	public short player3Opt1Top;

	/**
	 * There are Gangtoast positions for players 1 to 3 only, and mode 1 scales all six.
	 */
	public short player1GangtoastLeft;
	public short player1GangtoastTop;
	public short player2GangtoastLeft;
	public short player2GangtoastTop;
	public short player3GangtoastLeft;
	public short player3GangtoastTop;

	/**
	 * The rule position is never rescaled.
	 */
	public short ruleLeft;
	public short ruleTop;

	/**
	 * The window and close-button values are never rescaled.
	 */
	public short windowOpenLeft;
	public short windowOpenTop;
	public short windowOpenWidth;
	public short windowOpenHeight;
	public short windowCloseButtonLeft;
	public short windowCloseButtonTop;
	public short windowCloseButtonWidth;
	public short windowCloseButtonHeight;

	/**
	 * The chat values are never rescaled.
	 */
	public short chatNormalLeft;
	public short chatNormalTop;
	public short chatNormalWidth;
	public short chatNormalHeight;
	public short chatNormalDistance;

	/**
	 * The ownTuoguan values are never rescaled.
	 */
	public short ownTuoguanLeft;
	public short ownTuoguanTop;
	public short ownTuoguanWidth;
	public short ownTuoguanHeight;

	public short changeDeskOkLeft;
	public short changeDeskOkTop;

	/**
	 * Of the fields from here to player3ChattoastTop, mode 1 rescales only the outcard pairs. The
	 * nickname, deskRoominfo and chattoast positions keep their resource values.
	 */
	public short player0NickNameLeft;
	public short player0NickNameTop;
	public short player1NickNameLeft;
	public short player1NickNameTop;
	public short player2NickNameLeft;
	public short player2NickNameTop;
	public short player3NickNameLeft;
	public short player3NickNameTop;
	public short deskRoominfoLeft;
	public short deskRoominfoTop;
	/**
	 * These four outcard pairs are multiplied by scaleX for left and by scaleY for top in mode 1.
	 */
	public short player0OutcardLeft;
	public short player0OutcardTop;
	public short player1OutcardLeft;
	public short player1OutcardTop;
	public short player2OutcardLeft;
	public short player2OutcardTop;
	public short player3OutcardLeft;
	public short player3OutcardTop;
	public short player0ChattoastLeft;
	public short player0ChattoastTop;
	public short player1ChattoastLeft;
	public short player1ChattoastTop;
	public short player2ChattoastLeft;
	public short player2ChattoastTop;
	public short player3ChattoastLeft;
	public short player3ChattoastTop;
	/**
	 * Each of these seven fields reads a resource that another field already reads. The mode 1
	 * block never touches them, so they keep the loaded value after their counterparts change.
	 */
	public short player0OptTopUnscaled;
	public short player0MjOuthandWidth;
	public short player1MjOuthandYheight;
	public short player1MjOuthandXwidth;
	public short player2MjOuthandWidth;
	public short player3MjOuthandYheight;
	public short player3MjOuthandXwidth;

	/**
	 * The context must not be null, because getResources() is called on it at once. Each
	 * getDimension call returns a float pixel size for the current display metrics. Casting it to
	 * short drops any fraction toward zero, so 36.8 becomes 36 and -2.5 becomes -2. An id that is
	 * not a dimension makes getDimension throw Resources.NotFoundException, and this stops
	 * construction.
	 */
	public TableLayout(Context context) {
		this.context = context;
		// A single Resources object is fetched once and used for every read below.
		Resources resources = this.context.getResources();
		// A float beyond the short range is not clamped. Java narrows it to int and then keeps the
		// low 16 bits, so 40000.0 becomes -25536.
		player0InhandLeft = (short) resources
				.getDimension(R.dimen.player0_mj_inhand_left);
		player0InhandTop = (short) resources
				.getDimension(R.dimen.player0_mj_inhand_top);
		player0InhandWidth = (short) resources
				.getDimension(R.dimen.player0_mj_inhand_width);
		player0GangLeft = (short) resources
				.getDimension(R.dimen.player0_mj_gang_left);
		player0GangTop = (short) resources
				.getDimension(R.dimen.player0_mj_gang_top);
		player0GangWidth = (short) resources
				.getDimension(R.dimen.player0_mj_gang_width);
		player0GangYheight = (short) resources
				.getDimension(R.dimen.player0_mj_gang_yheight);
		player0OuthandLeft = (short) resources
				.getDimension(R.dimen.player0_mj_outhand_left);
		player0OuthandTop = (short) resources
				.getDimension(R.dimen.player0_mj_outhand_top);
		player0OuthandWidth = (short) resources
				.getDimension(R.dimen.player0_mj_outhand_width);
		player0OuthandHeight = (short) resources
				.getDimension(R.dimen.player0_mj_outhand_height);
		player0WallUpLeft = (short) resources
				.getDimension(R.dimen.player0_mj_wall_up_left);
		player0WallUpTop = (short) resources
				.getDimension(R.dimen.player0_mj_wall_up_top);
		player0WallDownLeft = (short) resources
				.getDimension(R.dimen.player0_mj_wall_down_left);
		player0WallDownTop = (short) resources
				.getDimension(R.dimen.player0_mj_wall_down_top);
		player0WallWidth = (short) resources
				.getDimension(R.dimen.player0_mj_wall_width);
		player0InfoLeft = (short) resources
				.getDimension(R.dimen.player0_info_left);
		// Player 0's info position is read here but not rescaled by the mode 1 block.
		player0InfoTop = (short) resources.getDimension(R.dimen.player0_info_top);


		// Player 1 reads Xwidth and Yheight values where player 0 reads one width.
		player1InhandLeft = (short) resources
				.getDimension(R.dimen.player1_mj_inhand_left);
		player1InhandTop = (short) resources
				.getDimension(R.dimen.player1_mj_inhand_top);
		player1InhandXwidth = (short) resources
				.getDimension(R.dimen.player1_mj_inhand_xwidth);
		player1InhandYheight = (short) resources
				.getDimension(R.dimen.player1_mj_inhand_yheight);
		player1GangLeft = (short) resources
				.getDimension(R.dimen.player1_mj_gang_left);
		player1GangTop = (short) resources
				.getDimension(R.dimen.player1_mj_gang_top);
		player1GangXwidth = (short) resources
				.getDimension(R.dimen.player1_mj_gang_xwidth);
		player1GangYheight = (short) resources
				.getDimension(R.dimen.player1_mj_gang_yheight);
		player1GangHeight = (short) resources
				.getDimension(R.dimen.player1_mj_gang_height);

		// The outhand reads include both OuthandXwidth and OuthandWidth. Mode 1 later multiplies
		// both by 0.625f.
		player1OuthandLeft = (short) resources
				.getDimension(R.dimen.player1_mj_outhand_left);
		player1OuthandTop = (short) resources
				.getDimension(R.dimen.player1_mj_outhand_top);
		player1OuthandXwidth = (short) resources
				.getDimension(R.dimen.player1_mj_outhand_xwidth);
		player1OuthandYheight = (short) resources
				.getDimension(R.dimen.player1_mj_outhand_yheight);
		player1OuthandWidth = (short) resources
				.getDimension(R.dimen.player1_mj_outhand_width);
		player1WallUpLeft = (short) resources
				.getDimension(R.dimen.player1_mj_wall_up_left);
		player1WallUpTop = (short) resources
				.getDimension(R.dimen.player1_mj_wall_up_top);
		player1WallDownLeft = (short) resources
				.getDimension(R.dimen.player1_mj_wall_down_left);
		player1WallDownTop = (short) resources
				.getDimension(R.dimen.player1_mj_wall_down_top);
		player1WallXwidth = (short) resources
				.getDimension(R.dimen.player1_mj_wall_xwidth);
		player1WallYheight = (short) resources
				.getDimension(R.dimen.player1_mj_wall_yheight);
		player1InfoLeft = (short) resources
				.getDimension(R.dimen.player1_info_left);
		player1InfoTop = (short) resources.getDimension(R.dimen.player1_info_top);


		// Player 2 reads in the same order as player 0, with player2GangHeight in the place of
		// player0GangYheight.
		player2InhandLeft = (short) resources
				.getDimension(R.dimen.player2_mj_inhand_left);
		player2InhandTop = (short) resources
				.getDimension(R.dimen.player2_mj_inhand_top);
		player2InhandWidth = (short) resources
				.getDimension(R.dimen.player2_mj_inhand_width);
		player2GangLeft = (short) resources
				.getDimension(R.dimen.player2_mj_gang_left);
		player2GangTop = (short) resources
				.getDimension(R.dimen.player2_mj_gang_top);
		player2GangWidth = (short) resources
				.getDimension(R.dimen.player2_mj_gang_width);
		player2GangHeight = (short) resources
				.getDimension(R.dimen.player2_mj_gang_height);
		player2OuthandLeft = (short) resources
				.getDimension(R.dimen.player2_mj_outhand_left);
		player2OuthandTop = (short) resources
				.getDimension(R.dimen.player2_mj_outhand_top);
		player2OuthandWidth = (short) resources
				.getDimension(R.dimen.player2_mj_outhand_width);
		player2OuthandHeight = (short) resources
				.getDimension(R.dimen.player2_mj_outhand_height);
		player2WallUpLeft = (short) resources
				.getDimension(R.dimen.player2_mj_wall_up_left);
		player2WallUpTop = (short) resources
				.getDimension(R.dimen.player2_mj_wall_up_top);
		player2WallDownLeft = (short) resources
				.getDimension(R.dimen.player2_mj_wall_down_left);
		player2WallDownTop = (short) resources
				.getDimension(R.dimen.player2_mj_wall_down_top);
		player2WallWidth = (short) resources
				.getDimension(R.dimen.player2_mj_wall_width);
		player2InfoLeft = (short) resources
				.getDimension(R.dimen.player2_info_left);
		player2InfoTop = (short) resources.getDimension(R.dimen.player2_info_top);


		// Player 3 reads the same resource pattern as player 1.
		player3InhandLeft = (short) resources
				.getDimension(R.dimen.player3_mj_inhand_left);
		player3InhandTop = (short) resources
				.getDimension(R.dimen.player3_mj_inhand_top);
		player3InhandXwidth = (short) resources
				.getDimension(R.dimen.player3_mj_inhand_xwidth);
		player3InhandYheight = (short) resources
				.getDimension(R.dimen.player3_mj_inhand_yheight);
		player3GangLeft = (short) resources
				.getDimension(R.dimen.player3_mj_gang_left);
		player3GangTop = (short) resources
				.getDimension(R.dimen.player3_mj_gang_top);
		player3GangXwidth = (short) resources
				.getDimension(R.dimen.player3_mj_gang_xwidth);
		player3GangYheight = (short) resources
				.getDimension(R.dimen.player3_mj_gang_yheight);
		player3GangHeight = (short) resources
				.getDimension(R.dimen.player3_mj_gang_height);

		player3OuthandLeft = (short) resources
				.getDimension(R.dimen.player3_mj_outhand_left);
		player3OuthandTop = (short) resources
				.getDimension(R.dimen.player3_mj_outhand_top);
		player3OuthandXwidth = (short) resources
				.getDimension(R.dimen.player3_mj_outhand_xwidth);
		player3OuthandYheight = (short) resources
				.getDimension(R.dimen.player3_mj_outhand_yheight);
		player3OuthandWidth = (short) resources
				.getDimension(R.dimen.player3_mj_outhand_width);
		player3WallUpLeft = (short) resources
				.getDimension(R.dimen.player3_mj_wall_up_left);
		player3WallUpTop = (short) resources
				.getDimension(R.dimen.player3_mj_wall_up_top);
		player3WallDownLeft = (short) resources
				.getDimension(R.dimen.player3_mj_wall_down_left);
		player3WallDownTop = (short) resources
				.getDimension(R.dimen.player3_mj_wall_down_top);
		player3WallXwidth = (short) resources
				.getDimension(R.dimen.player3_mj_wall_xwidth);
		player3WallYheight = (short) resources
				.getDimension(R.dimen.player3_mj_wall_yheight);
		player3InfoLeft = (short) resources
				.getDimension(R.dimen.player3_info_left);
		player3InfoTop = (short) resources.getDimension(R.dimen.player3_info_top);

		// The compass and chi values read here are final in both modes.
		compassLeft = (short) resources.getDimension(R.dimen.compass_left);
		compassTop = (short) resources.getDimension(R.dimen.compass_top);

		chiLeft = (short) resources.getDimension(R.dimen.chi_left);
		chiTop = (short) resources.getDimension(R.dimen.chi_top);
		chiDistance = (short) resources.getDimension(R.dimen.chi_distance);

		// The laizi frame and laizi values are all scaled later if the mode is 1.
		laiziFrameLeft = (short) resources.getDimension(R.dimen.laizi_frame_left);
		laiziFrameTop = (short) resources.getDimension(R.dimen.laizi_frame_top);
		laiziFrameWidth = (short) resources.getDimension(R.dimen.laizi_frame_width);
		laiziFrameHeight = (short) resources
				.getDimension(R.dimen.laizi_frame_height);

		laiziLeft = (short) resources.getDimension(R.dimen.laizi_left);
		laiziTop = (short) resources.getDimension(R.dimen.laizi_top);
		laiziWidth = (short) resources.getDimension(R.dimen.laizi_width);
		laiziHeight = (short) resources.getDimension(R.dimen.laizi_height);
		laiziDistance = (short) resources.getDimension(R.dimen.laizi_distance);


		// All eighteen showChi reads are rescaled later in mode 1.
		showChiFrameDistance = (short) resources.getDimension(R.dimen.show_chi_frame_distance);
		showChiFrameWidth = (short) resources.getDimension(R.dimen.show_chi_frame_width);
		showChiFrameHeight = (short) resources.getDimension(R.dimen.show_chi_frame_height);
		showChi1FrameLeft = (short) resources.getDimension(R.dimen.show_chi1_frame_left);
		showChi1FrameTop = (short) resources.getDimension(R.dimen.show_chi1_frame_top);
		showChi2FrameLeft = (short) resources.getDimension(R.dimen.show_chi2_frame_left);
		showChi2FrameTop = (short) resources.getDimension(R.dimen.show_chi2_frame_top);
		showChi3FrameLeft = (short) resources.getDimension(R.dimen.show_chi3_frame_left);
		showChi3FrameTop = (short) resources.getDimension(R.dimen.show_chi3_frame_top);
		showChiDistance = (short) resources.getDimension(R.dimen.show_chi_distance);
		showChiWidth = (short) resources.getDimension(R.dimen.show_chi_width);
		showChiHeight = (short) resources.getDimension(R.dimen.show_chi_height);
		showChi1Left = (short) resources.getDimension(R.dimen.show_chi1_left);
		showChi1Top = (short) resources.getDimension(R.dimen.show_chi1_top);
		showChi2Left = (short) resources.getDimension(R.dimen.show_chi2_left);
		showChi2Top = (short) resources.getDimension(R.dimen.show_chi2_top);
		showChi3Left = (short) resources.getDimension(R.dimen.show_chi3_left);
		showChi3Top = (short) resources.getDimension(R.dimen.show_chi3_top);

		// These four showGang frame values stay as read even in mode 1.
		showGangFrameWidth = (short) resources.getDimension(R.dimen.show_gang_frame_width);
		showGangFrameHeight = (short) resources.getDimension(R.dimen.show_gang_frame_height);
		showGangFrameLeft = (short) resources.getDimension(R.dimen.show_gang_frame_left);
		showGangFrameTop = (short) resources.getDimension(R.dimen.show_gang_frame_top);
		showGangDistance = (short) resources.getDimension(R.dimen.show_gang_distance);
		showGangWidth = (short) resources.getDimension(R.dimen.show_gang_width);
		showGangHeight = (short) resources.getDimension(R.dimen.show_gang_height);
		showGangLeft = (short) resources.getDimension(R.dimen.show_gang_left);
		showGangTop = (short) resources.getDimension(R.dimen.show_gang_top);


		// The time, number and ready positions read from here onward keep their resource values in
		// every mode.
		showTimeLeft=(short)resources.getDimension(R.dimen.show_time_left);
		showTimeTop=(short)resources.getDimension(R.dimen.show_time_top);
		showNumLeft=(short)resources.getDimension(R.dimen.show_num_left);
		showNumTop=(short)resources.getDimension(R.dimen.show_num_top);

		player0ReadyLeft=(short)resources.getDimension(R.dimen.player0_ready_left);
		player0ReadyTop=(short)resources.getDimension(R.dimen.player0_ready_top);
		player1ReadyLeft=(short)resources.getDimension(R.dimen.player1_ready_left);
		player1ReadyTop=(short)resources.getDimension(R.dimen.player1_ready_top);
		player2ReadyLeft=(short)resources.getDimension(R.dimen.player2_ready_left);
		player2ReadyTop=(short)resources.getDimension(R.dimen.player2_ready_top);
		player3ReadyLeft=(short)resources.getDimension(R.dimen.player3_ready_left);
		player3ReadyTop=(short)resources.getDimension(R.dimen.player3_ready_top);

		// The zhanji values are read once and are never rescaled.
		zhanjiFrameLeft=(short)resources.getDimension(R.dimen.zhanji_frame_left);
		zhanjiFrameTop=(short)resources.getDimension(R.dimen.zhanji_frame_top);
		zhanjiFrameWidth=(short)resources.getDimension(R.dimen.zhanji_frame_width);
		zhanjiFrameHeight=(short)resources.getDimension(R.dimen.zhanji_frame_height);
		// Prints the truncated short to standard output on every construction, so the log shows
		// the stored value and not the raw float.
		System.out.println("zhanji_frame_left = "+zhanjiFrameLeft);
		zhanjiFrameCloseLeft=(short)resources.getDimension(R.dimen.zhanji_frame_close_left);
		zhanjiFrameCloseTop=(short)resources.getDimension(R.dimen.zhanji_frame_close_top);
		zhanjiFrameCloseWidth=(short)resources.getDimension(R.dimen.zhanji_frame_close_width);
		zhanjiFrameCloseHeight=(short)resources.getDimension(R.dimen.zhanji_frame_close_height);
		zhanjiNameLeft=(short)resources.getDimension(R.dimen.zhanji_name_left);
		zhanjiOtherLeft=(short)resources.getDimension(R.dimen.zhanji_other_left);
		zhanjiUsernameTop=(short)resources.getDimension(R.dimen.zhanji_username_top);
		zhanjiStartScoreTop=(short)resources.getDimension(R.dimen.zhanji_startScore_top);
		zhanjiFinalScoreTop=(short)resources.getDimension(R.dimen.zhanji_finalScore_top);
		zhanjiFengdingTop=(short)resources.getDimension(R.dimen.zhanji_fengding_top);
		zhanjiHeight1=(short)resources.getDimension(R.dimen.zhanji_height1);
		zhanjiHeight2=(short)resources.getDimension(R.dimen.zhanji_height2);
		zhanjiHeight3=(short)resources.getDimension(R.dimen.zhanji_height3);
		zhanjiWidth = (short)resources.getDimension(R.dimen.zhanji_width);

		// The option values read here for all four players are rescaled later in mode 1.
		player0OptWidth=(short)resources.getDimension(R.dimen.player0_opt_width);
		player0OptTop=(short)resources.getDimension(R.dimen.player0_opt_top);
		player0Opt1Left=(short)resources.getDimension(R.dimen.player0_opt1_left);

		player1OptWidth=(short)resources.getDimension(R.dimen.player1_opt_width);
		player1OptHeight=(short)resources.getDimension(R.dimen.player1_opt_height);
		player1OptXwidth=(short)resources.getDimension(R.dimen.player1_opt_xwidth);
		player1OptYheight=(short)resources.getDimension(R.dimen.player1_opt_yheight);
		player1Opt1Left=(short)resources.getDimension(R.dimen.player1_opt1_left);
		player1Opt1Top=(short)resources.getDimension(R.dimen.player1_opt1_top);

		player2OptWidth=(short)resources.getDimension(R.dimen.player2_opt_width);
		player2OptHeight=(short)resources.getDimension(R.dimen.player2_opt_height);
		player2OptTop=(short)resources.getDimension(R.dimen.player2_opt_top);
		player2Opt1Left=(short)resources.getDimension(R.dimen.player2_opt1_left);

		player3OptWidth=(short)resources.getDimension(R.dimen.player3_opt_width);
		player3OptHeight=(short)resources.getDimension(R.dimen.player3_opt_height);
		player3OptXwidth=(short)resources.getDimension(R.dimen.player3_opt_xwidth);
		player3OptYheight=(short)resources.getDimension(R.dimen.player3_opt_yheight);
		player3Opt1Left=(short)resources.getDimension(R.dimen.player3_opt1_left);
		player3Opt1Top=(short)resources.getDimension(R.dimen.player3_opt1_top);

		// The Gangtoast reads cover players 1 to 3, and all of them are rescaled later in mode 1.
		player1GangtoastLeft=(short)resources.getDimension(R.dimen.player1_gangtoast_left);
		player1GangtoastTop=(short)resources.getDimension(R.dimen.player1_gangtoast_top);
		player2GangtoastLeft=(short)resources.getDimension(R.dimen.player2_gangtoast_left);
		player2GangtoastTop=(short)resources.getDimension(R.dimen.player2_gangtoast_top);
		player3GangtoastLeft=(short)resources.getDimension(R.dimen.player3_gangtoast_left);
		player3GangtoastTop=(short)resources.getDimension(R.dimen.player3_gangtoast_top);

		ruleLeft=(short)resources.getDimension(R.dimen.rule_left);
		ruleTop=(short)resources.getDimension(R.dimen.rule_top);

		windowOpenLeft=(short)resources.getDimension(R.dimen.window_open_left);
		windowOpenTop=(short)resources.getDimension(R.dimen.window_open_top);
		windowOpenWidth=(short)resources.getDimension(R.dimen.window_open_width);
		windowOpenHeight=(short)resources.getDimension(R.dimen.window_open_height);
		// The resource names use window_closeButoon while the fields use windowCloseButton, so a
		// text search for one name will not find the other.
		windowCloseButtonLeft=(short)resources.getDimension(R.dimen.window_closeButoon_left);
		windowCloseButtonTop=(short)resources.getDimension(R.dimen.window_closeButoon_top);
		windowCloseButtonWidth=(short)resources.getDimension(R.dimen.window_closeButoon_width);
		windowCloseButtonHeight=(short)resources.getDimension(R.dimen.window_closeButoon_height);

		chatNormalLeft=(short)resources.getDimension(R.dimen.chat_normal_left);
		chatNormalTop=(short)resources.getDimension(R.dimen.chat_normal_top);
		chatNormalWidth=(short)resources.getDimension(R.dimen.chat_normal_width);
		chatNormalHeight=(short)resources.getDimension(R.dimen.chat_normal_height);
		chatNormalDistance=(short)resources.getDimension(R.dimen.chat_normal_distance);

		ownTuoguanLeft=(short)resources.getDimension(R.dimen.own_tuoguan_left);
		ownTuoguanTop=(short)resources.getDimension(R.dimen.own_tuoguan_top);
		ownTuoguanWidth=(short)resources.getDimension(R.dimen.own_tuoguan_width);
		ownTuoguanHeight=(short)resources.getDimension(R.dimen.own_tuoguan_height);

		changeDeskOkLeft=(short)resources.getDimension(R.dimen.changeDeskOk_left);
		changeDeskOkTop=(short)resources.getDimension(R.dimen.changeDeskOk_top);

		// The resource names here use nickeName while the fields use NickName, so searches must
		// use both names.
		player0NickNameLeft=(short)resources.getDimension(R.dimen.player0_nickeName_left);
		player0NickNameTop=(short)resources.getDimension(R.dimen.player0_nickeName_top);
		player1NickNameLeft=(short)resources.getDimension(R.dimen.player1_nickeName_left);
		player1NickNameTop=(short)resources.getDimension(R.dimen.player1_nickeName_top);
		player2NickNameLeft=(short)resources.getDimension(R.dimen.player2_nickeName_left);
		player2NickNameTop=(short)resources.getDimension(R.dimen.player2_nickeName_top);
		player3NickNameLeft=(short)resources.getDimension(R.dimen.player3_nickeName_left);
		player3NickNameTop=(short)resources.getDimension(R.dimen.player3_nickeName_top);
		deskRoominfoLeft=(short)resources.getDimension(R.dimen.desk_roominfo_left);
		deskRoominfoTop=(short)resources.getDimension(R.dimen.desk_roominfo_top);
		player0OutcardLeft=(short)resources.getDimension(R.dimen.player0_outcard_left);
		player0OutcardTop=(short)resources.getDimension(R.dimen.player0_outcard_top);
		player1OutcardLeft=(short)resources.getDimension(R.dimen.player1_outcard_left);
		player1OutcardTop=(short)resources.getDimension(R.dimen.player1_outcard_top);
		player2OutcardLeft=(short)resources.getDimension(R.dimen.player2_outcard_left);
		player2OutcardTop=(short)resources.getDimension(R.dimen.player2_outcard_top);
		player3OutcardLeft=(short)resources.getDimension(R.dimen.player3_outcard_left);
		player3OutcardTop=(short)resources.getDimension(R.dimen.player3_outcard_top);
		player0ChattoastLeft=(short)resources.getDimension(R.dimen.player0_chattoast_left);
		player0ChattoastTop=(short)resources.getDimension(R.dimen.player0_chattoast_top);
		player1ChattoastLeft=(short)resources.getDimension(R.dimen.player1_chattoast_left);
		player1ChattoastTop=(short)resources.getDimension(R.dimen.player1_chattoast_top);
		player2ChattoastLeft=(short)resources.getDimension(R.dimen.player2_chattoast_left);
		player2ChattoastTop=(short)resources.getDimension(R.dimen.player2_chattoast_top);
		player3ChattoastLeft=(short)resources.getDimension(R.dimen.player3_chattoast_left);
		player3ChattoastTop=(short)resources.getDimension(R.dimen.player3_chattoast_top);
		// Reads player0_opt_top a second time. In mode 1 player0OptTop becomes (short)(value *
		// scaleY) while this copy keeps value.
		player0OptTopUnscaled=(short)resources.getDimension(R.dimen.player0_opt_top);
		// These six read the same resources as the outhand fields above but are never rescaled.
		// For a loaded width of 80, mode 1 gives player0OuthandWidth 50 while this copy stays 80.
		player0MjOuthandWidth=(short)resources.getDimension(R.dimen.player0_mj_outhand_width);
		player1MjOuthandYheight=(short)resources.getDimension(R.dimen.player1_mj_outhand_yheight);
		player1MjOuthandXwidth=(short)resources.getDimension(R.dimen.player1_mj_outhand_xwidth);
		player2MjOuthandWidth=(short)resources.getDimension(R.dimen.player2_mj_outhand_width);
		player3MjOuthandYheight=(short)resources.getDimension(R.dimen.player3_mj_outhand_yheight);
		player3MjOuthandXwidth=(short)resources.getDimension(R.dimen.player3_mj_outhand_xwidth);

		// Rescale the loaded positions and sizes for the alternate screen mode
		if (1 == GameConfig.curMode ) {

			// GameConfig.curMode and the scale factors are read only here, once per construction,
			// so changing the mode later does not alter an existing instance. Each position is
			// multiplied by scaleX for left values or scaleY for top values, then truncated. With
			// scaleX 0.5, a left of 300 becomes 150, and 301 also becomes 150.
			player0InhandLeft= (short) (player0InhandLeft * GameConfig.scaleX);
			player0InhandTop= (short) (player0InhandTop * GameConfig.scaleY);
			// In mode 1 this width becomes the fixed 56 and ignores both the resource value and
			// scaleX. The other player 0 sizes in this block are computed from their loaded
			// values.
			player0InhandWidth= 56;
			player0GangLeft= (short) (player0GangLeft * GameConfig.scaleX);
			player0GangTop= (short) (player0GangTop * GameConfig.scaleY);
			// Gang sizes use the GameConfig scales, while outhand sizes use constant factors.
			player0GangWidth= (short) (player0GangWidth * GameConfig.scaleX);
			player0GangYheight= (short) (player0GangYheight * GameConfig.scaleY);
			player0OuthandLeft= (short) (player0OuthandLeft * GameConfig.scaleX);
			player0OuthandTop= (short) (player0OuthandTop * GameConfig.scaleY);
			// Outhand sizes ignore scaleX and scaleY: widths are multiplied by 0.625f and heights
			// by 0.666666667f. A width of 80 becomes 50, and a height of 96 becomes 64.
			player0OuthandWidth= (short) (player0OuthandWidth * 0.625f);
			player0OuthandHeight= (short) (player0OuthandHeight * 0.666666667f);


			// For player 1, the in-hand Xwidth and Yheight below use the constant factors, while
			// the gang sizes use scaleX and scaleY.
			player1InhandLeft= (short) (player1InhandLeft * GameConfig.scaleX);
			player1InhandTop= (short) (player1InhandTop * GameConfig.scaleY);
			// Example: an in-hand Xwidth of 64 becomes 40 and a Yheight of 45 becomes 30, whatever
			// scaleX and scaleY are.
			player1InhandXwidth= (short) (player1InhandXwidth * 0.625f);
			player1InhandYheight= (short) (player1InhandYheight * 0.666666667f);
			player1GangLeft= (short) (player1GangLeft * GameConfig.scaleX);
			player1GangTop= (short) (player1GangTop * GameConfig.scaleY);
			player1GangXwidth= (short) (player1GangXwidth * GameConfig.scaleX);
			player1GangYheight= (short) (player1GangYheight * GameConfig.scaleY);
			// GangHeight is multiplied by scaleY, the same factor as GangYheight.
			player1GangHeight= (short) (player1GangHeight * GameConfig.scaleY);
			player1OuthandLeft= (short) (player1OuthandLeft * GameConfig.scaleX);
			player1OuthandTop= (short) (player1OuthandTop * GameConfig.scaleY);
			player1OuthandXwidth= (short) (player1OuthandXwidth * 0.625f);
			player1OuthandYheight= (short) (player1OuthandYheight * 0.666666667f);
			// OuthandWidth is multiplied by 0.625f, the same factor as OuthandXwidth.
			player1OuthandWidth= (short) (player1OuthandWidth * 0.625f);

			// Player 2 is scaled like player 0, except for the in-hand width.
			player2InhandLeft= (short) (player2InhandLeft * GameConfig.scaleX);
			player2InhandTop= (short) (player2InhandTop * GameConfig.scaleY);
			// This in-hand width is multiplied by 0.625f, so 80 becomes 50. Player 0's width is
			// set to 56 instead.
			player2InhandWidth= (short) (player2InhandWidth * 0.625f);
			player2GangLeft= (short) (player2GangLeft * GameConfig.scaleX);
			player2GangTop= (short) (player2GangTop * GameConfig.scaleY);
			player2GangWidth= (short) (player2GangWidth * GameConfig.scaleX);
			player2GangHeight= (short) (player2GangHeight * GameConfig.scaleY);
			player2OuthandLeft= (short) (player2OuthandLeft * GameConfig.scaleX);
			player2OuthandTop= (short) (player2OuthandTop * GameConfig.scaleY);
			player2OuthandWidth= (short) (player2OuthandWidth * 0.625f);
			player2OuthandHeight= (short) (player2OuthandHeight * 0.666666667f);

			// Player 3 is scaled exactly like player 1, member for member.
			player3InhandLeft= (short) (player3InhandLeft * GameConfig.scaleX);
			player3InhandTop= (short) (player3InhandTop * GameConfig.scaleY);
			player3InhandXwidth= (short) (player3InhandXwidth * 0.625f);
			player3InhandYheight= (short) (player3InhandYheight * 0.666666667f);
			player3GangLeft= (short) (player3GangLeft * GameConfig.scaleX);
			player3GangTop= (short) (player3GangTop * GameConfig.scaleY);
			player3GangXwidth= (short) (player3GangXwidth * GameConfig.scaleX);
			player3GangYheight= (short) (player3GangYheight * GameConfig.scaleY);
			player3GangHeight= (short) (player3GangHeight * GameConfig.scaleY);
			player3OuthandLeft= (short) (player3OuthandLeft * GameConfig.scaleX);
			player3OuthandTop= (short) (player3OuthandTop * GameConfig.scaleY);
			player3OuthandXwidth= (short) (player3OuthandXwidth * 0.625f);
			player3OuthandYheight= (short) (player3OuthandYheight * 0.666666667f);
			player3OuthandWidth= (short) (player3OuthandWidth * 0.625f);

			// The laizi frame and laizi values use the GameConfig scales for sizes as well as
			// positions.
			laiziFrameLeft= (short) (laiziFrameLeft * GameConfig.scaleX);
			laiziFrameTop= (short) (laiziFrameTop * GameConfig.scaleY);
			laiziFrameWidth= (short) (laiziFrameWidth * GameConfig.scaleX);
			laiziFrameHeight= (short) (laiziFrameHeight * GameConfig.scaleY);

			laiziLeft= (short) (laiziLeft * GameConfig.scaleX);
			laiziTop= (short) (laiziTop * GameConfig.scaleY);
			laiziWidth= (short) (laiziWidth * GameConfig.scaleX);
			laiziHeight= (short) (laiziHeight * GameConfig.scaleY);
			// laiziDistance is multiplied by scaleX, the same factor as laiziLeft and laiziWidth.
			laiziDistance= (short) (laiziDistance * GameConfig.scaleX);

			// The showChi distance and widths are multiplied by scaleX, and the heights by scaleY.
			showChiFrameDistance= (short) (showChiFrameDistance * GameConfig.scaleX);
			showChiFrameWidth= (short) (showChiFrameWidth * GameConfig.scaleX);
			showChiFrameHeight= (short) (showChiFrameHeight * GameConfig.scaleY);
			showChi1FrameLeft= (short) (showChi1FrameLeft * GameConfig.scaleX);
			showChi1FrameTop= (short) (showChi1FrameTop * GameConfig.scaleY);
			showChi2FrameLeft= (short) (showChi2FrameLeft * GameConfig.scaleX);
			showChi2FrameTop= (short) (showChi2FrameTop * GameConfig.scaleY);
			showChi3FrameLeft= (short) (showChi3FrameLeft * GameConfig.scaleX);
			showChi3FrameTop= (short) (showChi3FrameTop * GameConfig.scaleY);
			showChiDistance= (short) (showChiDistance * GameConfig.scaleX);
			showChiWidth= (short) (showChiWidth * GameConfig.scaleX);
			showChiHeight= (short) (showChiHeight * GameConfig.scaleY);
			showChi1Left= (short) (showChi1Left * GameConfig.scaleX);
			showChi1Top= (short) (showChi1Top * GameConfig.scaleY);
			showChi2Left= (short) (showChi2Left * GameConfig.scaleX);
			showChi2Top= (short) (showChi2Top * GameConfig.scaleY);
			showChi3Left= (short) (showChi3Left * GameConfig.scaleX);
			showChi3Top= (short) (showChi3Top * GameConfig.scaleY);

			// Scaling for showGang starts at the distance. The four frame values before it in the
			// field list are skipped.
			showGangDistance= (short) (showGangDistance * GameConfig.scaleX);
			showGangWidth= (short) (showGangWidth * GameConfig.scaleX);
			showGangHeight= (short) (showGangHeight * GameConfig.scaleY);
			showGangLeft= (short) (showGangLeft * GameConfig.scaleX);
			showGangTop= (short) (showGangTop * GameConfig.scaleY);

			// Each outcard pair is scaled by scaleX for left and scaleY for top.
			player0OutcardLeft= (short) (player0OutcardLeft * GameConfig.scaleX);
			player0OutcardTop= (short) (player0OutcardTop * GameConfig.scaleY);

			player1OutcardLeft= (short) (player1OutcardLeft * GameConfig.scaleX);
			player1OutcardTop= (short) (player1OutcardTop * GameConfig.scaleY);

			player2OutcardLeft= (short) (player2OutcardLeft * GameConfig.scaleX);
			player2OutcardTop= (short) (player2OutcardTop * GameConfig.scaleY);

			player3OutcardLeft= (short) (player3OutcardLeft * GameConfig.scaleX);
			player3OutcardTop= (short) (player3OutcardTop * GameConfig.scaleY);

			player0OptWidth= (short) (player0OptWidth * GameConfig.scaleX);
			// player0OptTop is multiplied by scaleY here, while player0OptTopUnscaled keeps the
			// loaded number.
			player0OptTop= (short) (player0OptTop * GameConfig.scaleY);
			player0Opt1Left= (short) (player0Opt1Left * GameConfig.scaleX);

			player1OptWidth= (short) (player1OptWidth * GameConfig.scaleX);
			player1OptHeight= (short) (player1OptHeight * GameConfig.scaleY);
			player1OptXwidth= (short) (player1OptXwidth * GameConfig.scaleX);
			player1OptYheight= (short) (player1OptYheight * GameConfig.scaleY);
			player1Opt1Left= (short) (player1Opt1Left * GameConfig.scaleX);
			player1Opt1Top= (short) (player1Opt1Top * GameConfig.scaleY);

			player2OptWidth= (short) (player2OptWidth * GameConfig.scaleX);
			player2OptHeight= (short) (player2OptHeight * GameConfig.scaleY);
			// player2OptTop is multiplied by scaleY, like the other vertical option values.
			player2OptTop= (short) (player2OptTop * GameConfig.scaleY);
			player2Opt1Left= (short) (player2Opt1Left * GameConfig.scaleX);

			player3OptWidth= (short) (player3OptWidth * GameConfig.scaleX);
			player3OptHeight= (short) (player3OptHeight * GameConfig.scaleY);
			player3OptXwidth= (short) (player3OptXwidth * GameConfig.scaleX);
			player3OptYheight= (short) (player3OptYheight * GameConfig.scaleY);
			player3Opt1Left= (short) (player3Opt1Left * GameConfig.scaleX);
			player3Opt1Top= (short) (player3Opt1Top * GameConfig.scaleY);

			// The Gangtoast positions for players 1 to 3 are the last values scaled in mode 1.
			player1GangtoastLeft= (short) (player1GangtoastLeft * GameConfig.scaleX);
			player1GangtoastTop= (short) (player1GangtoastTop * GameConfig.scaleY);
			player2GangtoastLeft= (short) (player2GangtoastLeft * GameConfig.scaleX);
			player2GangtoastTop= (short) (player2GangtoastTop * GameConfig.scaleY);
			player3GangtoastLeft= (short) (player3GangtoastLeft * GameConfig.scaleX);
			player3GangtoastTop= (short) (player3GangtoastTop * GameConfig.scaleY);

		}
	}

	/**
	 * Clears the Context reference. The short fields keep their values and can still be read. A
	 * second call only stores null again, and nothing here reads the resources again, so a
	 * released instance cannot reload its values.
	 */
	public final void release() {
		context=null;
	}


}

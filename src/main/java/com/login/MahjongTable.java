/*
 * Builds and resets the drawable state of a four-seat mahjong table. It decodes images from the
 * Context's resources, places sprites at coordinates taken from a TableLayout, and keeps turn and
 * screen flags in public fields that any caller can read or change. The constructor fills the
 * small arrays and decodes the fixed sprites and per-seat tile images. It then calls initTiles,
 * initWalls, the button-row setup and initGangPanel in that order; initTiles must come after the
 * hand images are decoded, because every hand tile copies a reference to them. Between rounds,
 * reset clears a fixed set of flags, re-places the 72 wall tiles, recycles and re-decodes the
 * per-seat images and empties every seat's tiles, while releaseBitmaps frees only the dice images.
 */
package com.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.priledor.Animation;
import com.priledor.DiscardTile;
import com.priledor.GangItem;
import com.priledor.ShowTimeInfo;
import com.priledor.TableLayout;
import com.player.PlayerState;
import com.player.Tile;
import com.game.Sprite;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * All table state lives in public fields with no accessors. The single constructor does every
 * resource decode up front, so building an instance is costly and needs a Context that has the
 * game's drawables and a fully filled TableLayout.
 */
public final class MahjongTable {
    public DiscardTile compassSprite;
    public byte pivot;
    public Sprite currentButton;
    public ImageBundle gangPanel;
    public short[][] revealedTiles;
    public int[] seatIndexes;
    public byte windIndex;
    public long showTimeMs;
    public long startTimeMs;
    public short touchDownY;
    public int moveSpeed;
    public boolean isViewer;
    public long actionShownMs;
    public long actionTimeMs;
    public long settleTipTimeMs;
    public long tickTime;
    public long lastMoveTime;
    public String tipText;
    public long gangTipTimeMs;
    public PlayerState[] seats;
    public int dice;
    public boolean isScorePending = false;
    public short drawnTile = 0;
    /**
     * Starts at 1, and reset puts it back to 1 rather than 0.
     */
    public byte turnPhase = 1;
    /**
     * One hand-tile image per seat, indexed like seats. initTiles and reset copy these references
     * into every hand Tile, so they must be decoded before either placement loop runs. reset
     * recycles them and decodes new ones each round.
     */
    public Bitmap[] handBitmaps = new Bitmap[4];
    /**
     * Six dice face images here and ten animation frames in the next field. Nothing in this class
     * decodes them, and releaseBitmaps recycles and nulls any entries that are set.
     */
    public Bitmap[] diceBitmaps = new Bitmap[6];
    public Bitmap[] diceAnimBitmaps = new Bitmap[10];
    public boolean isMenuOpen = false;
    public short drawPosition = 0;
    public short kongDrawPosition = 0;
    public short lastDrawIndex = 0;
    public short dealStart = 0;
    /**
     * The wall as four sides of 18 tiles: indexes 0–17 are seat 0's side, 18–35 seat 1, 36–53 seat
     * 2 and 54–71 seat 3. Within a side, even indexes are placed from the up anchor (0, 18, 36,
     * 54) and odd ones from the down anchor (1, 19, 37, 55).
     */
    public DiscardTile[] wallTiles = new DiscardTile[72];
    /**
     * In mode 1 these come from the sback drawables. handBackBitmaps always uses the plain back
     * drawables in both modes, decoded into their own Bitmap objects.
     */
    public Bitmap[] backBitmaps = new Bitmap[4];
    public Bitmap[] handBackBitmaps = new Bitmap[4];
    /**
     * Slot 0 shows peng_toast, slot 1 gang_toast, slot 2 hu_toast and slot 3 the bj drawable; all
     * four are created at (0, 0).
     */
    public DiscardTile[] toastSprites = new DiscardTile[4];
    public boolean isWin = false;
    public boolean isDiscardShown = false;
    public boolean isGiving = false;
    public boolean isOptionsShown = false;
    public boolean isMoving = false;
    public boolean isLocked = false;
    public boolean isCountdownShown = false;
    public boolean isReadyToPlay = false;
    public boolean isAutoPlaying = false;
    public boolean isAutoPlay = false;
    public boolean isChatOpen = false;
    public boolean isActionShown = false;
    public byte lastDraw = -1;
    public boolean isDealing = false;
    public char[] tilePrefixes = {'o', 'l', 's', 'r'};
    public short[] tileOffsets = {900, 300, 500, 700};
    /**
     * Every action, round and menu Sprite the constructor builds is appended here in creation
     * order, jiao first and hide last. Each is given its own short code: 1–13, then 16 and 17. The
     * nine choice and hint fields are not added.
     */
    public List<Sprite> buttonList = new ArrayList<>();
    public boolean isAutoHu = false;
    /**
     * discardIndex, lastTouchIndex, selectedButton and selectedGang start at -1, and reset sets
     * each back to -1.
     */
    public byte discardIndex = -1;
    public byte lastTouchIndex = -1;
    public byte choiceC = -1;
    public byte choiceD = -1;
    public short selectedButton = -1;
    public byte selectedGang = -1;
    public byte turnIndex = 0;
    public byte moveIndex = 0;
    public int actionCount = 0;
    /**
     * reset sets roundCount to 0 but leaves roundNo, which starts at 1, unchanged.
     */
    public short roundCount = 0;
    public boolean isDealerSet = false;
    public short tileIndex = 0;
    public String chatText = null;
    public boolean isPlaying = false;
    public DiscardTile[] seatSprites = new DiscardTile[4];
    public int roundNo = 1;
    public byte dealerSeatBits = 0;
    public boolean isDealerStreak = false;
    public byte countDown = 0;
    public boolean isSoundOn = true;
    public boolean isInBackground = false;
    public boolean isVibrate = false;
    public boolean isTuoguanEnabled = false;
    public boolean isGangDisabled = false;
    public boolean isFirstFrame = true;
    public boolean isShowScore = false;
    public boolean isShowTiles = false;
    public boolean isTuoguanPressed = false;
    public boolean isRecordPressed = false;
    public boolean isNeedRedraw = false;
    public boolean isHidePressed = false;
    public boolean isTimeout = false;
    public boolean isResetting = false;
    public boolean isLoaded = false;
    /**
     * Four rows of 27 shorts. They are all zero after construction and are zeroed again by reset.
     */
    public short[][] tileGrid;
    public boolean isWaitingPlayers;
    /**
     * One baojiao marker per seat at fixed unscaled coordinates. Seats 0 and 2 decode the same
     * drawable twice, so each seat holds its own Bitmap.
     */
    public DiscardTile[] baojiaoSprites;
    public boolean[] settleTipShown;
    public boolean[] gangTipShown;
    public String[] gangTips;
    /**
     * Like settleTipShown and gangTipShown, this starts all false. settleTips below has eight
     * entries, twice the seat count, unlike the other per-seat arrays.
     */
    public boolean[] seatReady;
    public String[] settleTips;
    public boolean isWaitingAck;
    public boolean isConnected;
    public byte mySeat;
    private Context context;
    public Resources resources;
    public short baseX;
    public short baseY;
    public short gapX;
    public short menuX;
    public short menuY;
    public short menuWidth;
    public short menuHeight;
    public short menuGap;
    /**
     * Created once at (640, 300). reset hides it, sets its value to 0 and clears its state rather
     * than making a new Tile.
     */
    public Tile discardTile;
    DiscardTile ruleSprite;
    public DiscardTile openSprite;
    public DiscardTile closeSprite;
    public DiscardTile cancelSprite;
    public DiscardTile changeDeskSprite;
    public DiscardTile actionSprite;
    public DiscardTile chatFrame;
    public DiscardTile gameBgSprite;
    /**
     * Built only while null, from the GameConfig scale factors read during construction. A later
     * change to those factors does not update it.
     */
    public Matrix scaleMatrix;
    public Bitmap guideBitmap;
    public Bitmap guideBitmap0;
    /**
     * Holds the out1 and out2 images only until outFrames is built from them; the constructor then
     * sets this field to null.
     */
    public Bitmap[] outBitmaps;
    public Animation outFrames;
    public ShowTimeInfo showTimeInfo;
    public Sprite jiaoButton;
    public Sprite pengButton;
    public Sprite gangButton;
    public Sprite huButton;
    public Sprite guoButton;
    public Sprite beginButton;
    public Sprite continueButton;
    public Sprite changeDeskButton;
    public Sprite backButton;
    public Sprite ruleButton;
    public Sprite chatButton;
    public Sprite tuoguanButton;
    public Sprite settingButton;
    public Sprite recordButton;
    public Sprite hideButton;
    /** Set while the view is being released; the render thread then stops drawing. */
    public boolean busy = false;
    /** 1: hu allowed; 2 or 3: hu offered but too few fan. */
    public byte huResult;
    /** The local player must discard now. */
    public boolean isDiscardDue = false;
    /** Timeouts in a row; above 1 the table plays automatically (托管). */
    public byte autoCounter = 0;
    public int[] multiples = new int[4];
    public byte joinCounter = 0;
    public Sprite choicePanel1;
    public Sprite choicePanel2;
    public Sprite choicePanel3;
    public Sprite choicePanel4;
    public Sprite choicePanel5;
    public Sprite hintView1;
    public Sprite hintView2;
    public Sprite hintView3;
    public Sprite hintView4;
    /** Local seat of the last discarder. */
    public byte discardSeat = -1;
    /** Seat + 1 of the player whose added kong can still be robbed. */
    public byte addGangSeat = 0;
    /** Seat << 4 | pong index of the added kong that can be robbed, or -1. */
    public byte addGangRef = -1;
    public short discardHint;
    public short drawCounter;
    public int settleCount = 0;
    public int resultCount = 0;
    public long chatTimeMs;
    public long waitTimeMs;
    public boolean isDiceLoaded = false;
    public boolean isDiceRolling = false;
    public boolean isFillingWall = false;
    public boolean isChatShown = false;
    public boolean isChatPressed = false;
    public boolean isSettingPressed = false;
    public boolean isRuleShown = false;
    public boolean isWaitingRestart = false;
    public boolean isChangingDesk = false;
    public boolean changeDeskRequested = false;
    public boolean changeDeskTimedOut = false;
    public boolean changeDeskWhileDealing = false;
    public boolean menuAutoClose = false;
    public boolean drawRecordFlag = false;
    public boolean isDiscardPending = false;

    /**
     * Runs the whole setup in a fixed order: per-seat arrays, layout copies, fixed sprites,
     * per-seat tile images, initTiles, the show-time box, initWalls, the buttons and finally
     * initGangPanel. Sprite fields without initializers are still null here, so each null-guarded
     * creation below takes its creating branch.
     */
    public MahjongTable(Context context, TableLayout tableLayout) {
        // Java fills these new arrays with zeros, false and null. The loops below replace the null
        // strings with empty ones.
        tileGrid = new short[4][27];
        isWaitingPlayers = false;
        baojiaoSprites = new DiscardTile[4];
        settleTipShown = new boolean[4];
        gangTipShown = new boolean[4];
        gangTips = new String[4];
        seatReady = new boolean[4];
        settleTips = new String[8];
        isWaitingAck = false;
        isConnected = false;
        mySeat = -1;
        this.context = context;
        resources = this.context.getResources();
        for (int i = 0; i < 4; i++) {
            settleTipShown[i] = false;
        }
        // gangTips starts as nulls; after this loop no entry is null.
        for (int i = 0; i < 4; i++) {
            gangTipShown[i] = false;
            gangTips[i] = "";
        }
        // settleTips has 8 entries; this loop fills entries i and i + 4, so all 8 start as empty
        // strings.
        for (int i = 0; i < 4; i++) {
            seatReady[i] = false;
            settleTips[i] = "";
            settleTips[i + 4] = "";
        }
        // In mode 1 the shared text size is set from the vertical scale and cast to a byte. For
        // example, scaleY 0.75 gives 40 × 0.75 = 30.
        if (1 == GameConfig.curMode) {
            GameConfig.textSize = (byte) (40.0F * GameConfig.scaleY);
        }
        // The chi* layout values anchor the action-button row and the chatNormal* values anchor
        // the menu row. Both rows are built further down from these copies.
        baseX = tableLayout.chiLeft;
        baseY = tableLayout.chiTop;
        gapX = tableLayout.chiDistance;
        menuX = tableLayout.chatNormalLeft;
        menuY = tableLayout.chatNormalTop;
        menuWidth = tableLayout.chatNormalWidth;
        menuHeight = tableLayout.chatNormalHeight;
        menuGap = tableLayout.chatNormalDistance;
        if (discardTile == null) {
            discardTile = new Tile((short) 640, (short) 300);
        }
        if (ruleSprite == null) {
            ruleSprite = new DiscardTile(tableLayout.ruleLeft, tableLayout.ruleTop, null);
        }
        // The sprite is created with a null bitmap and given its image on the next line. The same
        // create-then-assign pattern is used for the window, tuoguan and change-desk sprites
        // below.
        ruleSprite.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.szrule);
        if (openSprite == null) {
            openSprite = new DiscardTile(tableLayout.windowOpenLeft, tableLayout.windowOpenTop, null);
        }
        openSprite.bitmap = GameUtils.decodeScaledBitmap(resources, R.drawable.window_open,
                tableLayout.windowOpenWidth, tableLayout.windowOpenHeight);
        if (closeSprite == null) {
            closeSprite = new DiscardTile(tableLayout.windowCloseButtonLeft, tableLayout.windowCloseButtonTop, null);
        }
        closeSprite.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.window_close);
        if (cancelSprite == null) {
            cancelSprite = new DiscardTile(tableLayout.ownTuoguanLeft, tableLayout.ownTuoguanTop, null);
        }
        cancelSprite.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.canceltuoguan);
        if (changeDeskSprite == null) {
            changeDeskSprite = new DiscardTile(tableLayout.changeDeskOkLeft, tableLayout.changeDeskOkTop, null);
        }
        changeDeskSprite.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.changedesk_win);
        // All four toast sprites are created before any image is assigned, because the four
        // assignments below index them directly.
        for (int i = 0; i < 4; i++) {
            if (toastSprites[i] == null) {
                toastSprites[i] = new DiscardTile((short) 0, (short) 0, null);
            }
        }
        toastSprites[0].bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.peng_toast);
        toastSprites[1].bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.gang_toast);
        toastSprites[2].bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.hu_toast);
        toastSprites[3].bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.bj);
        if (actionSprite == null) {
            actionSprite = new DiscardTile((short) 0, (short) 0, null);
        }
        if (chatFrame == null) {
            chatFrame = new DiscardTile((short) 0, (short) 0, null);
        }
        chatFrame.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.chatkuang);
        Logger.log("initBitmap");
        Bitmap gameBg = GameUtils.decodeRawBitmap(resources, R.drawable.gamebg);
        // Unlike the sprites above, the background and baojiao sprites receive their bitmap
        // through the constructor argument.
        if (gameBgSprite == null) {
            gameBgSprite = new DiscardTile((short) 0, (short) 0, gameBg);
        }
        Bitmap baojiaoBottom = GameUtils.decodeRawBitmap(resources, R.drawable.baojiao);
        if (baojiaoSprites[0] == null) {
            baojiaoSprites[0] = new DiscardTile((short) 560, (short) 500, baojiaoBottom);
        }
        Bitmap baojiaoLeft = GameUtils.decodeRawBitmap(resources, R.drawable.baojiao_zuo);
        if (baojiaoSprites[1] == null) {
            baojiaoSprites[1] = new DiscardTile((short) 160, (short) 240, baojiaoLeft);
        }
        Bitmap baojiaoTop = GameUtils.decodeRawBitmap(resources, R.drawable.baojiao);
        if (baojiaoSprites[2] == null) {
            baojiaoSprites[2] = new DiscardTile((short) 570, (short) 120, baojiaoTop);
        }
        Bitmap baojiaoRight = GameUtils.decodeRawBitmap(resources, R.drawable.baojiao_you);
        if (baojiaoSprites[3] == null) {
            baojiaoSprites[3] = new DiscardTile((short) 1080, (short) 320, baojiaoRight);
        }
        if (scaleMatrix == null) {
            scaleMatrix = new Matrix();
            scaleMatrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
        }
        guideBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.guide);
        guideBitmap0 = GameUtils.decodeRawBitmap(resources, R.drawable.guide0);
        // Mode 1 uses different seat 0 hand and back drawables and decodes the hand images of
        // seats 1–3 at fixed sizes (22×39, 24×36, 22×39). Other modes decode each image at its own
        // size. reset repeats this same choice.
        if (1 == GameConfig.curMode) {
            handBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_shandin);
            handBitmaps[1] = GameUtils.decodeScaledBitmap(resources, R.drawable.player1_handin, 22, 39);
            handBitmaps[2] = GameUtils.decodeScaledBitmap(resources, R.drawable.player2_handin, 24, 36);
            handBitmaps[3] = GameUtils.decodeScaledBitmap(resources, R.drawable.player3_handin, 22, 39);
            backBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_sback);
            backBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_sback);
            backBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_sback);
            backBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_sback);
        } else {
            handBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_handin);
            handBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_handin);
            handBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_handin);
            handBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_handin);
            backBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_back);
            backBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_back);
            backBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_back);
            backBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_back);
        }
        // These do not depend on the mode and are decoded separately from backBitmaps, even when
        // both use the same drawable.
        handBackBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_back);
        handBackBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_back);
        handBackBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_back);
        handBackBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_back);
        if (outBitmaps == null) {
            outBitmaps = new Bitmap[2];
        }
        outBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.out1);
        outBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.out2);
        // outFrames is built from the two-frame array, and the field is cleared afterward; nothing
        // later in this class reads outBitmaps.
        if (outFrames == null) {
            outFrames = new Animation(outBitmaps);
            outBitmaps = null;
        }
        Logger.log("initBitmap222");
        // Must follow the handBitmaps decode above. initTiles copies handBitmaps[seat] into every
        // hand tile, so a null entry there would leave those tiles without an image.
        initTiles(tableLayout);
        if (showTimeInfo == null) {
            showTimeInfo = new ShowTimeInfo();
        }
        showTimeInfo.bitmap = GameUtils.decodeRawBitmap(resources, R.drawable.showtime_bg);
        showTimeInfo.x = tableLayout.showTimeLeft;
        showTimeInfo.y = tableLayout.showTimeTop;
        showTimeInfo.textX = tableLayout.showNumLeft;
        showTimeInfo.textY = tableLayout.showNumTop;
        // initWalls places the ready markers and all 72 wall tiles. It decodes its own images and
        // does not use the hand images.
        initWalls(tableLayout);
        Logger.log("initButtons");
        Resources res = this.context.getResources();
        Bitmap jiaoDisabled = GameUtils.decodeRawBitmap(res, R.drawable.jiao2);
        Bitmap jiaoNormal = GameUtils.decodeRawBitmap(res, R.drawable.jiao);
        jiaoButton = new Sprite(baseX, baseY, (short) 1, jiaoNormal, jiaoNormal, jiaoDisabled);
        buttonList.add(jiaoButton);
        // All five action buttons are spaced using the jiao image width: button k sits at baseX +
        // (gapX + buttonWidth) × k. With baseX 100, gapX 10 and width 80, peng lands at 190, gang
        // at 280, hu at 370 and guo at 460.
        short buttonWidth = (short) jiaoNormal.getWidth();
        Bitmap pengDisabled = GameUtils.decodeRawBitmap(res, R.drawable.peng_disable);
        Bitmap pengNormal = GameUtils.decodeRawBitmap(res, R.drawable.peng_normal);
        pengButton = new Sprite((short) (baseX + gapX + buttonWidth), baseY, (short) 2, pengNormal, pengNormal, pengDisabled);
        buttonList.add(pengButton);
        Bitmap gangDisabled = GameUtils.decodeRawBitmap(res, R.drawable.gang_disable);
        Bitmap gangNormal = GameUtils.decodeRawBitmap(res, R.drawable.gang_normal);
        gangButton = new Sprite((short) (baseX + (gapX + buttonWidth) * 2), baseY, (short) 3, gangNormal, gangNormal, gangDisabled);
        buttonList.add(gangButton);
        Bitmap huDisabled = GameUtils.decodeRawBitmap(res, R.drawable.hu_disable);
        Bitmap huNormal = GameUtils.decodeRawBitmap(res, R.drawable.hu_normal);
        huButton = new Sprite((short) (baseX + (gapX + buttonWidth) * 3), baseY, (short) 4, huNormal, huNormal, huDisabled);
        buttonList.add(huButton);
        Bitmap guoDisabled = GameUtils.decodeRawBitmap(res, R.drawable.guo_disable);
        Bitmap guoNormal = GameUtils.decodeRawBitmap(res, R.drawable.guo_normal);
        guoButton = new Sprite((short) (baseX + (gapX + buttonWidth) * 4), baseY, (short) 5, guoNormal, guoNormal, guoDisabled);
        buttonList.add(guoButton);
        // The four round buttons are all decoded at 189×95. begin and continue share the point
        // (328, 300), and changeDesk and back follow at 568 and 808, 240 pixels apart.
        Bitmap beginNormal = GameUtils.decodeScaledBitmap(res, R.drawable.begin_normal, 189, 95);
        Bitmap beginPress = GameUtils.decodeScaledBitmap(res, R.drawable.begin_press, 189, 95);
        beginButton = new Sprite(328.0F, 300.0F, (short) 6, beginNormal, beginPress, beginNormal);
        buttonList.add(beginButton);
        Bitmap continueNormal = GameUtils.decodeScaledBitmap(res, R.drawable.continue_normal, 189, 95);
        Bitmap continuePress = GameUtils.decodeScaledBitmap(res, R.drawable.continue_press, 189, 95);
        continueButton = new Sprite(328.0F, 300.0F, (short) 7, continueNormal, continuePress, continueNormal);
        buttonList.add(continueButton);
        Bitmap changeDeskNormal = GameUtils.decodeScaledBitmap(res, R.drawable.changedesk_normal, 189, 95);
        Bitmap changeDeskPress = GameUtils.decodeScaledBitmap(res, R.drawable.changedesk_press, 189, 95);
        changeDeskButton = new Sprite(568.0F, 300.0F, (short) 12, changeDeskNormal, changeDeskPress, changeDeskNormal);
        buttonList.add(changeDeskButton);
        Bitmap backNormal = GameUtils.decodeScaledBitmap(res, R.drawable.back_normal, 189, 95);
        Bitmap backPress = GameUtils.decodeScaledBitmap(res, R.drawable.back_press, 189, 95);
        backButton = new Sprite(808.0F, 300.0F, (short) 13, backNormal, backPress, backNormal);
        buttonList.add(backButton);
        Bitmap ruleBitmap = GameUtils.decodeRawBitmap(res, R.drawable.rule);
        // The rule button uses one image for all three states, at the fixed point (1210, 5).
        ruleButton = new Sprite(1210.0F, 5.0F, (short) 8, ruleBitmap, ruleBitmap, ruleBitmap);
        buttonList.add(ruleButton);
        // Menu-row buttons are scaled to menuWidth×menuHeight and sit menuGap apart: chat at
        // menuX, tuoguan one gap on, setting two, record three and hide four. With menuX 20 and
        // menuGap 100, hide lands at 420.
        Bitmap chatNormal = GameUtils.decodeScaledBitmap(res, R.drawable.chat_normal, menuWidth, menuHeight);
        Bitmap chatPress = GameUtils.decodeScaledBitmap(res, R.drawable.chat_press, menuWidth, menuHeight);
        chatButton = new Sprite(menuX, menuY, (short) 9, chatNormal, chatPress, chatNormal);
        buttonList.add(chatButton);
        Bitmap tuoguanNormal = GameUtils.decodeScaledBitmap(res, R.drawable.tuoguan_normal, menuWidth, menuHeight);
        Bitmap tuoguanPress = GameUtils.decodeScaledBitmap(res, R.drawable.tuoguan_press, menuWidth, menuHeight);
        tuoguanButton = new Sprite((short) (menuX + menuGap), menuY, (short) 10, tuoguanNormal, tuoguanPress, tuoguanNormal);
        buttonList.add(tuoguanButton);
        Bitmap settingNormal = GameUtils.decodeScaledBitmap(res, R.drawable.setting_normal, menuWidth, menuHeight);
        Bitmap settingPress = GameUtils.decodeScaledBitmap(res, R.drawable.setting_press, menuWidth, menuHeight);
        settingButton = new Sprite((short) (menuX + menuGap * 2), menuY, (short) 11, settingNormal, settingPress, settingNormal);
        buttonList.add(settingButton);
        Bitmap zhanjiDisabled = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_disable, menuWidth, menuHeight);
        Bitmap zhanjiNormal = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_normal, menuWidth, menuHeight);
        Bitmap zhanjiPress = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_press, menuWidth, menuHeight);
        // The record button is the only menu button given a separate third image, zhanji_disable;
        // the others pass their normal image again.
        recordButton = new Sprite((short) (menuX + menuGap * 3), menuY, (short) 16, zhanjiNormal, zhanjiPress, zhanjiDisabled);
        buttonList.add(recordButton);
        Bitmap hideNormal = GameUtils.decodeScaledBitmap(res, R.drawable.hide_normal, menuWidth, menuHeight);
        Bitmap hidePress = GameUtils.decodeScaledBitmap(res, R.drawable.hide_press, menuWidth, menuHeight);
        hideButton = new Sprite((short) (menuX + menuGap * 4), menuY, (short) 17, hideNormal, hidePress, hideNormal);
        buttonList.add(hideButton);
        // In the starting state, begin, back, rule and the whole menu row are visible while
        // changeDesk is hidden.
        isReadyToPlay = true;
        ruleButton.setVisible(true);
        beginButton.setVisible(true);
        changeDeskButton.setVisible(false);
        backButton.setVisible(true);
        changeDeskButton.setFrameIndex((byte) 0);
        chatButton.setVisible(true);
        tuoguanButton.setVisible(true);
        settingButton.setVisible(true);
        recordButton.setVisible(true);
        hideButton.setVisible(true);
        hideButton.setFrameIndex((byte) 0);
        recordButton.setFrameIndex((byte) 2);
        // The chow-choice panels and their hints, which applyOptions hides each turn; this game has no chow.
        choicePanel1 = choicePanel2 = choicePanel3 = choicePanel4 = choicePanel5 = hintView1 = hintView2 = hintView3 = hintView4 = new Sprite(0, 0, (short) -1, jiaoNormal, jiaoNormal, jiaoNormal);
        Logger.log("initButtons222");
        // Runs last, after every button is listed. The gang panel is not added to buttonList.
        initGangPanel(tableLayout);
    }

    /**
     * Needs handBitmaps filled first. The loops append to each seat's lists rather than replacing
     * entries, so each seat ends with 14 hand, 34 discard and 4 meld entries only because the
     * constructor calls this once; reset later walks exactly those indexes.
     */
    private void initTiles(TableLayout tableLayout) {
        if (seats == null) {
            seats = new PlayerState[4];
            int i = 0;
            // Creates seats[0] to seats[3] exactly once each. i takes b's value and is bumped
            // before the seat is stored, then b takes the new i. After seats[3], i is 4 and the
            // test fails.
            for (byte b = 0; i < 4; b = (byte) i) {
                i = b;
                i++;
                seats[b] = new PlayerState();
            }
        }
        seats[0].infoLeft = tableLayout.player0InfoLeft;
        seats[0].infoTop = tableLayout.player0InfoTop;
        seats[1].infoLeft = tableLayout.player1InfoLeft;
        seats[1].infoTop = tableLayout.player1InfoTop;
        seats[2].infoLeft = tableLayout.player2InfoLeft;
        seats[2].infoTop = tableLayout.player2InfoTop;
        seats[3].infoLeft = tableLayout.player3InfoLeft;
        seats[3].infoTop = tableLayout.player3InfoTop;
        // Hand slot b is placed by seat. Seat 0 runs right from player0InhandLeft, seat 1 steps
        // left and down, seat 2 steps left, and seat 3 steps left and up. With player0InhandLeft
        // 100 and width 60, slot 13 of seat 0 sits at x 880. All tiles start hidden.
        for (byte b = 0; b < 14; b = (byte) (b + 1)) {
            Tile tile = new Tile((short) (tableLayout.player0InhandLeft + tableLayout.player0InhandWidth * b), tableLayout.player0InhandTop);
            tile.visible = false;
            tile.bitmap = handBitmaps[0];
            seats[0].handCards.add(tile);
            Tile tile2 = new Tile((short) (tableLayout.player1InhandLeft - tableLayout.player1InhandXwidth * b), (short) (tableLayout.player1InhandTop + tableLayout.player1InhandYheight * b));
            tile2.visible = false;
            tile2.bitmap = handBitmaps[1];
            seats[1].handCards.add(tile2);
            Tile tile3 = new Tile((short) (tableLayout.player2InhandLeft - tableLayout.player2InhandWidth * b), tableLayout.player2InhandTop);
            tile3.visible = false;
            tile3.bitmap = handBitmaps[2];
            seats[2].handCards.add(tile3);
            Tile tile4 = new Tile((short) (tableLayout.player3InhandLeft - tableLayout.player3InhandXwidth * b), (short) (tableLayout.player3InhandTop - tableLayout.player3InhandYheight * b));
            tile4.visible = false;
            tile4.bitmap = handBitmaps[3];
            seats[3].handCards.add(tile4);
        }

        // discarded tiles are laid out in rows of 9
        for (byte slot = 0; slot < 34; slot = (byte) (slot + 1)) {
            // Column is slot % 9 and row is slot / 9. Tile 20 lands in column 2 of row 2, and the 34
            // slots fill three full rows plus 7 in a fourth.
            Tile discard0 = new Tile((short) (tableLayout.player0OuthandLeft + tableLayout.player0OuthandWidth * (slot % 9)), (short) (tableLayout.player0OuthandTop - tableLayout.player0OuthandHeight * (slot / 9)));
            discard0.visible = false;
            seats[0].discards.add(discard0);
            // Seat 1's discards run along its side. Each column moves x back by
            // player1OuthandXwidth and y down by player1OuthandYheight, and each new row shifts x
            // right by player1OuthandWidth. Slot 10 is column 1 of row 1, so it is one Xwidth
            // left, one Width right and one Yheight below the start.
            Tile discard1 = new Tile((short) (tableLayout.player1OuthandLeft - tableLayout.player1OuthandXwidth * (slot % 9) + tableLayout.player1OuthandWidth * (slot / 9)), (short) (tableLayout.player1OuthandTop + tableLayout.player1OuthandYheight * (slot % 9)));
            discard1.visible = false;
            seats[1].discards.add(discard1);
            // Seat 2's columns go left and its rows go down.
            Tile discard2 = new Tile((short) (tableLayout.player2OuthandLeft - tableLayout.player2OuthandWidth * (slot % 9)), (short) (tableLayout.player2OuthandTop + tableLayout.player2OuthandHeight * (slot / 9)));
            discard2.visible = false;
            seats[2].discards.add(discard2);
            // Seat 3's columns step left and up, and each new row steps further left.
            Tile discard3 = new Tile((short) (tableLayout.player3OuthandLeft - tableLayout.player3OuthandXwidth * (slot % 9) - tableLayout.player3OuthandWidth * (slot / 9)), (short) (tableLayout.player3OuthandTop - tableLayout.player3OuthandYheight * (slot % 9)));
            discard3.visible = false;
            seats[3].discards.add(discard3);
        }

        // Four meld slots per seat. Seat 0 advances three tile widths plus a gap per slot: 5
        // pixels, or 5 × scaleX rounded in mode 1. With player0Opt1Left 200 and player0OptWidth
        // 40, slot 2 is at 200 + 240 + 10 = 450.
        for (byte slot = 0; slot < 4; slot = (byte) (slot + 1)) {
            short x0 = 0;
            if (1 == GameConfig.curMode) {
                x0 = (short) (tableLayout.player0Opt1Left + tableLayout.player0OptWidth * 3 * slot + Math.round(5 * GameConfig.scaleX) * slot);
            } else {
                x0 = (short) (tableLayout.player0Opt1Left + tableLayout.player0OptWidth * 3 * slot + slot * 5);
            }
            BitmapSlot meld0 = new BitmapSlot(x0, tableLayout.player0OptTop);
            seats[0].pongGroups.add(meld0);

            // Seat 1's melds step across by one OptXwidth minus 3 and down by two OptHeight minus
            // 1 per slot. Mode 1 recomputes x with a scaled correction of 4 and keeps the same y.
            short x1 = (short) (tableLayout.player1Opt1Left + tableLayout.player1OptXwidth * slot - slot * 3);
            short y1 = (short) (tableLayout.player1Opt1Top + tableLayout.player1OptHeight * 2 * slot - slot * 1);
            if (1 == GameConfig.curMode) {
                x1 = (short) ((tableLayout.player1Opt1Left + tableLayout.player1OptXwidth * slot) - Math.round(4 * GameConfig.scaleX) * slot);
                y1 = (short) (tableLayout.player1Opt1Top + tableLayout.player1OptHeight * 2 * slot - slot * 1);
            }
            BitmapSlot meld1 = new BitmapSlot(x1, y1);
            seats[1].pongGroups.add(meld1);

            // Seat 2 moves left three widths per slot and adds 10 back per slot, which mode 1
            // scales by scaleX.
            short x2 = (short) (tableLayout.player2Opt1Left - tableLayout.player2OptWidth * 3 * slot + slot * 10);
            if (1 == GameConfig.curMode) {
                x2 = (short) (tableLayout.player2Opt1Left - tableLayout.player2OptWidth * 3 * slot + Math.round(10 * GameConfig.scaleX) * slot);
            }
            BitmapSlot meld2 = new BitmapSlot(x2, tableLayout.player2OptTop);
            seats[2].pongGroups.add(meld2);

            // Seat 3 moves left and up. Mode 1 scales its 2- and 10-pixel corrections by scaleX
            // and scaleY.
            short x3 = (short) (tableLayout.player3Opt1Left - tableLayout.player3OptXwidth * slot - slot * 2);
            short y3 = (short) (tableLayout.player3Opt1Top - tableLayout.player3OptHeight * 2 * slot - slot * 10);
            if (1 == GameConfig.curMode) {
                x3 = (short) (tableLayout.player3Opt1Left - tableLayout.player3OptXwidth * slot - Math.round(2 * GameConfig.scaleX) * slot);
                y3 = (short) (tableLayout.player3Opt1Top - tableLayout.player3OptHeight * 2 * slot - Math.round(10 * GameConfig.scaleY) * slot);
            }
            BitmapSlot meld3 = new BitmapSlot(x3, y3);
            seats[3].pongGroups.add(meld3);
        }
    }

    /**
     * Builds the ready markers and the 72 wall tiles, all hidden. Each side's anchor pair comes
     * straight from the layout, and every other tile is placed relative to one of those anchors,
     * so the anchors must be set before the four loops.
     */
    private void initWalls(TableLayout tableLayout) {
        Logger.log("initWall");
        if (compassSprite == null) {
            compassSprite = new DiscardTile(tableLayout.compassLeft, tableLayout.compassTop, null);
        }
        compassSprite.visible = false;
        // One ready Bitmap is shared by all four seat markers.
        Bitmap readyBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.ready); // 准备

        for (byte seat = 0; seat < 4; seat = (byte) (seat + 1)) {
            seatSprites[seat] = new DiscardTile((short) 0, (short) 0, readyBitmap);
        }
        seatSprites[0].x = tableLayout.player0ReadyLeft;
        seatSprites[0].y = tableLayout.player0ReadyTop;
        seatSprites[1].x = tableLayout.player1ReadyLeft;
        seatSprites[1].y = tableLayout.player1ReadyTop;
        seatSprites[2].x = tableLayout.player2ReadyLeft;
        seatSprites[2].y = tableLayout.player2ReadyTop;
        seatSprites[3].x = tableLayout.player3ReadyLeft;
        seatSprites[3].y = tableLayout.player3ReadyTop;
        Bitmap wallBitmap0 = GameUtils.decodeRawBitmap(resources, R.drawable.player0_wall);
        Bitmap wallBitmap1 = GameUtils.decodeRawBitmap(resources, R.drawable.player1_wall);
        Bitmap wallBitmap2 = GameUtils.decodeRawBitmap(resources, R.drawable.player2_wall);
        Bitmap wallBitmap3 = GameUtils.decodeRawBitmap(resources, R.drawable.player3_wall);

        for (short i = 0; i < 72; i++) {
            // All 72 slots are created first, so the anchor assignments and loops below can write
            // into them.
            wallTiles[i] = new DiscardTile();
        }
        wallTiles[1].x = tableLayout.player0WallDownLeft;
        wallTiles[1].y = tableLayout.player0WallDownTop;
        wallTiles[0].x = tableLayout.player0WallUpLeft;
        wallTiles[0].y = tableLayout.player0WallUpTop;
        wallTiles[0].visible = false;
        wallTiles[0].bitmap = wallBitmap0;
        wallTiles[1].visible = false;
        wallTiles[1].bitmap = wallBitmap0;
        Logger.log(("x0 =" + (int) tableLayout.player0WallDownLeft + " y0 = " + (int) tableLayout.player0WallDownTop));
        wallTiles[19].x = tableLayout.player1WallDownLeft;
        wallTiles[19].y = tableLayout.player1WallDownTop;
        wallTiles[18].x = tableLayout.player1WallUpLeft;
        wallTiles[18].y = tableLayout.player1WallUpTop;
        wallTiles[18].visible = false;
        wallTiles[18].bitmap = wallBitmap1;
        wallTiles[19].visible = false;
        wallTiles[19].bitmap = wallBitmap1;
        wallTiles[37].x = tableLayout.player2WallDownLeft;
        wallTiles[37].y = tableLayout.player2WallDownTop;
        wallTiles[36].x = tableLayout.player2WallUpLeft;
        wallTiles[36].y = tableLayout.player2WallUpTop;
        wallTiles[36].visible = false;
        wallTiles[36].bitmap = wallBitmap2;
        wallTiles[37].visible = false;
        wallTiles[37].bitmap = wallBitmap2;
        wallTiles[55].x = tableLayout.player3WallDownLeft;
        wallTiles[55].y = tableLayout.player3WallDownTop;
        wallTiles[54].x = tableLayout.player3WallUpLeft;
        wallTiles[54].y = tableLayout.player3WallUpTop;
        wallTiles[54].visible = false;
        wallTiles[54].bitmap = wallBitmap3;
        wallTiles[55].visible = false;
        wallTiles[55].bitmap = wallBitmap3;
        // each side holds 18 wall tiles in stacks of two: odd indexes follow the lower tile, even ones the upper
        for (byte i = 2; i < 18; i = (byte) (i + 1)) {
            if (i % 2 != 0) {
                wallTiles[i].x = (short) (wallTiles[1].x - tableLayout.player0WallWidth * ((i % 18) / 2));
                wallTiles[i].y = wallTiles[1].y;
            } else {
                wallTiles[i].x = (short) (wallTiles[0].x - tableLayout.player0WallWidth * ((i % 18) / 2));
                wallTiles[i].y = wallTiles[0].y;
            }
            wallTiles[i].visible = false;
            wallTiles[i].bitmap = wallBitmap0;
        }
        // Seat 1's stacks step right by player1WallXwidth and up by player1WallYheight.
        for (byte i = 20; i < 36; i = (byte) (i + 1)) {
            if (i % 2 != 0) {
                wallTiles[i].x = (short) (wallTiles[19].x + tableLayout.player1WallXwidth * ((i % 18) / 2));
                wallTiles[i].y = (short) (wallTiles[19].y - tableLayout.player1WallYheight * ((i % 18) / 2));
            } else {
                wallTiles[i].x = (short) (wallTiles[18].x + tableLayout.player1WallXwidth * ((i % 18) / 2));
                wallTiles[i].y = (short) (wallTiles[18].y - tableLayout.player1WallYheight * ((i % 18) / 2));
            }
            wallTiles[i].visible = false;
            wallTiles[i].bitmap = wallBitmap1;
        }
        // Seat 2's stacks step right along a single row.
        for (byte i = 38; i < 54; i = (byte) (i + 1)) {
            if (i % 2 != 0) {
                wallTiles[i].x = (short) (wallTiles[37].x + tableLayout.player2WallWidth * ((i % 18) / 2));
                wallTiles[i].y = wallTiles[37].y;
            } else {
                wallTiles[i].x = (short) (wallTiles[36].x + tableLayout.player2WallWidth * ((i % 18) / 2));
                wallTiles[i].y = wallTiles[36].y;
            }
            wallTiles[i].visible = false;
            wallTiles[i].bitmap = wallBitmap2;
        }
        // Seat 3's stacks step right and down.
        for (byte i = 56; i < 72; i = (byte) (i + 1)) {
            if (i % 2 != 0) {
                wallTiles[i].x = (short) (wallTiles[55].x + tableLayout.player3WallXwidth * ((i % 18) / 2));
                wallTiles[i].y = (short) (wallTiles[55].y + tableLayout.player3WallYheight * ((i % 18) / 2));
            } else {
                wallTiles[i].x = (short) (wallTiles[54].x + tableLayout.player3WallXwidth * ((i % 18) / 2));
                wallTiles[i].y = (short) (wallTiles[54].y + tableLayout.player3WallYheight * ((i % 18) / 2));
            }
            wallTiles[i].visible = false;
            wallTiles[i].bitmap = wallBitmap3;
        }
        Logger.log("initWall2222");
    }

    /**
     * Builds the gang choice frame in a disabled state, with seven hidden GangItem slots spaced
     * showGangWidth + showGangDistance apart. With showGangLeft 100, width 80 and distance 10,
     * item 6 sits at 640. Items are appended to the bundle's list, and the constructor runs this
     * once.
     */
    private void initGangPanel(TableLayout tableLayout) {
        Logger.log("initShowGang");
        if (gangPanel == null) {
            gangPanel = new ImageBundle();
        }

        Bitmap showGangBg = GameUtils.decodeRawBitmap(resources, R.drawable.showgang_bg);
        gangPanel.image = showGangBg;
        gangPanel.left = tableLayout.showGangFrameLeft;
        gangPanel.top = tableLayout.showGangFrameTop;
        gangPanel.width = tableLayout.showGangFrameWidth;
        gangPanel.height = tableLayout.showGangFrameHeight;
        gangPanel.enabled = false;
        for (byte b = 0; b < 7; b = (byte) (b + 1)) {
            GangItem gangItem = new GangItem((short) (tableLayout.showGangLeft + (tableLayout.showGangWidth + tableLayout.showGangDistance) * b), tableLayout.showGangTop);
            gangItem.visible = false;
            gangPanel.items.add(gangItem);
        }
        Logger.log("initShowGang222");
    }

    /**
     * Recycles the dice face and animation bitmaps and nulls each slot, skipping entries that are
     * already null or recycled. This makes repeated calls harmless. Any exception is logged and not
     * thrown.
     */
    public final void releaseBitmaps() {
        try {
            // b drives the second loop; the first loop uses its own index.
            byte b = 0;
            Logger.log("releaseSezi!");
            for (byte i = 0; i < this.diceBitmaps.length; i = (byte) (i + 1)) {
                if ((this.diceBitmaps[i] != null) && (!this.diceBitmaps[i].isRecycled())) {
                    this.diceBitmaps[i].recycle();
                    this.diceBitmaps[i] = null;
                }
            }
            while (b < this.diceAnimBitmaps.length) {
                if ((this.diceAnimBitmaps[b] != null) && (!this.diceAnimBitmaps[b].isRecycled())) {
                    this.diceAnimBitmaps[b].recycle();
                    this.diceAnimBitmaps[b] = null;
                }
                b = (byte) (b + 1);
            }
        } catch (Exception e) {
            Logger.log("Exception in releaseSezi err:" + e.toString());
        }
    }

    /**
     * Prepares the table for a new round without rebuilding it. A fixed set of flags and counters
     * is cleared, wall and hand tiles go back to their layout positions, the per-seat images are
     * recycled and decoded again, and every seat's hand, discards and melds are emptied. Fields
     * not set here, such as mySeat, roundNo and the button sprites, keep their values.
     */
    public final void reset(TableLayout tableLayout) {
        try {
            // isResetting is true for the whole body and is cleared both at the end and in the
            // catch block.
            isResetting = true;
            Logger.log("reInit");
            roundCount = 0;
            drawnTile = 0;
            isActionShown = false;
            turnPhase = 1;
            dice = 0;
            drawPosition = 0;
            kongDrawPosition = 0;
            dealStart = 0;
            isWin = false;
            isDiscardShown = false;
            isGiving = false;
            isMoving = false;
            isLocked = false;
            isCountdownShown = false;
            pivot = 0;
            isPlaying = false;
            lastDraw = -1;
            isOptionsShown = false;
            isGangDisabled = false;
            isTuoguanEnabled = false;
            isLoaded = false;
            isRecordPressed = false;
            isNeedRedraw = false;
            isShowScore = false;
            isShowTiles = false;
            isTuoguanPressed = false;
            isHidePressed = false;
            isTimeout = false;
            discardIndex = -1;
            lastTouchIndex = -1;
            choiceC = -1;
            choiceD = -1;
            touchDownY = 0;
            selectedButton = -1;
            selectedGang = -1;
            actionCount = 0;
            dealerSeatBits = 0;
            tileIndex = 0;
            Logger.log("initWallXY");
            // Wall anchors and stacks are placed with the same formulas as initWalls. Bitmaps are
            // not assigned again; the wall tiles keep the images set in initWalls.
            wallTiles[1].x = tableLayout.player0WallDownLeft;
            wallTiles[1].y = tableLayout.player0WallDownTop;
            wallTiles[0].x = tableLayout.player0WallUpLeft;
            wallTiles[0].y = tableLayout.player0WallUpTop;
            Logger.log(("x0 =" + (int) tableLayout.player0WallDownLeft + " y0 = " + (int) tableLayout.player0WallDownTop));
            wallTiles[19].x = tableLayout.player1WallDownLeft;
            wallTiles[19].y = tableLayout.player1WallDownTop;
            wallTiles[18].x = tableLayout.player1WallUpLeft;
            wallTiles[18].y = tableLayout.player1WallUpTop;
            wallTiles[37].x = tableLayout.player2WallDownLeft;
            wallTiles[37].y = tableLayout.player2WallDownTop;
            wallTiles[36].x = tableLayout.player2WallUpLeft;
            wallTiles[36].y = tableLayout.player2WallUpTop;
            wallTiles[55].x = tableLayout.player3WallDownLeft;
            wallTiles[55].y = tableLayout.player3WallDownTop;
            wallTiles[54].x = tableLayout.player3WallUpLeft;
            wallTiles[54].y = tableLayout.player3WallUpTop;
            for (byte i = 2; i < 18; i = (byte) (i + 1)) {
                if (i % 2 != 0) {
                    wallTiles[i].x = (short) (wallTiles[1].x - tableLayout.player0WallWidth * ((i % 18) / 2));
                    wallTiles[i].y = wallTiles[1].y;
                } else {
                    wallTiles[i].x = (short) (wallTiles[0].x - tableLayout.player0WallWidth * ((i % 18) / 2));
                    wallTiles[i].y = wallTiles[0].y;
                }
                wallTiles[i].visible = false;
            }
            for (byte i = 20; i < 36; i = (byte) (i + 1)) {
                if (i % 2 != 0) {
                    wallTiles[i].x = (short) (wallTiles[19].x + tableLayout.player1WallXwidth * ((i % 18) / 2));
                    wallTiles[i].y = (short) (wallTiles[19].y - tableLayout.player1WallYheight * ((i % 18) / 2));
                } else {
                    wallTiles[i].x = (short) (wallTiles[18].x + tableLayout.player1WallXwidth * ((i % 18) / 2));
                    wallTiles[i].y = (short) (wallTiles[18].y - tableLayout.player1WallYheight * ((i % 18) / 2));
                }
                wallTiles[i].visible = false;
            }
            for (byte i = 38; i < 54; i = (byte) (i + 1)) {
                if (i % 2 != 0) {
                    wallTiles[i].x = (short) (wallTiles[37].x + tableLayout.player2WallWidth * ((i % 18) / 2));
                    wallTiles[i].y = wallTiles[37].y;
                } else {
                    wallTiles[i].x = (short) (wallTiles[36].x + tableLayout.player2WallWidth * ((i % 18) / 2));
                    wallTiles[i].y = wallTiles[36].y;
                }
                wallTiles[i].visible = false;
            }
            for (byte i = 56; i < 72; i = (byte) (i + 1)) {
                if (i % 2 != 0) {
                    wallTiles[i].x = (short) (wallTiles[55].x + tableLayout.player3WallXwidth * ((i % 18) / 2));
                    wallTiles[i].y = (short) (wallTiles[55].y + tableLayout.player3WallYheight * ((i % 18) / 2));
                } else {
                    wallTiles[i].x = (short) (wallTiles[54].x + tableLayout.player3WallXwidth * ((i % 18) / 2));
                    wallTiles[i].y = (short) (wallTiles[54].y + tableLayout.player3WallYheight * ((i % 18) / 2));
                }
                wallTiles[i].visible = false;
            }
            Logger.log("initWallXY222");
            Logger.log("2");
            for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                for (byte j = 0; j < 27; j = (byte) (j + 1)) {
                    tileGrid[i][j] = 0;
                }
            }
            discardTile.visible = false;
            discardTile.setValue((short) 0);
            discardTile.clearState();
            compassSprite.visible = false;
            Logger.log("4");
            // The stack loops above hide only the tiles between the anchors; this pass also hides
            // the eight anchor tiles.
            if (wallTiles != null) {
                short len = (short) wallTiles.length;
                for (short b = 0; b < len; b = (short) (b + 1)) {
                    wallTiles[b].visible = false;
                }
            }
            if (seatSprites != null) {
                for (byte b = 0; b < 4; b = (byte) (b + 1)) {
                    seatSprites[b].visible = false;
                }
            }
            Logger.log("5");
            // Needs at least 14 tiles in each seat's list, as initTiles creates. A shorter list
            // throws, and the catch below then ends the reset.
            for (byte b = 0; b < 14; b = (byte) (b + 1)) {
                seats[0].handCards.get(b).clearState();
                seats[1].handCards.get(b).clearState();
                seats[2].handCards.get(b).clearState();
                seats[3].handCards.get(b).clearState();
            }
            // The old images are recycled before the new ones are decoded. Hand tiles still refer
            // to the recycled images until the placement loop below assigns handBitmaps again, so
            // that loop must come after the decode.
            for (byte i = 0; i < this.handBitmaps.length; i = (byte) (i + 1)) {
                if ((this.handBitmaps[i] != null) && (!this.handBitmaps[i].isRecycled())) {
                    this.handBitmaps[i].recycle();
                    this.handBitmaps[i] = null;
                }
            }
            for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                if ((this.backBitmaps[i] != null) && (!this.backBitmaps[i].isRecycled())) {
                    this.backBitmaps[i].recycle();
                    this.backBitmaps[i] = null;
                }
            }
            for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                if ((this.handBackBitmaps[i] != null) && (!this.handBackBitmaps[i].isRecycled())) {
                    this.handBackBitmaps[i].recycle();
                    this.handBackBitmaps[i] = null;
                }
            }
            // The same mode choice as in the constructor, so a reset table gets the same images
            // and sizes as a new one.
            if (1 == GameConfig.curMode) {
                handBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_shandin);
                handBitmaps[1] = GameUtils.decodeScaledBitmap(resources, R.drawable.player1_handin, 22, 39);
                handBitmaps[2] = GameUtils.decodeScaledBitmap(resources, R.drawable.player2_handin, 24, 36);
                handBitmaps[3] = GameUtils.decodeScaledBitmap(resources, R.drawable.player3_handin, 22, 39);
                backBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_sback);
                backBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_sback);
                backBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_sback);
                backBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_sback);
            } else {
                handBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_handin);
                handBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_handin);
                handBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_handin);
                handBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_handin);
                backBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_back);
                backBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_back);
                backBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_back);
                backBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_back);
            }

            handBackBitmaps[0] = GameUtils.decodeRawBitmap(resources, R.drawable.player0_back);
            handBackBitmaps[1] = GameUtils.decodeRawBitmap(resources, R.drawable.player1_back);
            handBackBitmaps[2] = GameUtils.decodeRawBitmap(resources, R.drawable.player2_back);
            handBackBitmaps[3] = GameUtils.decodeRawBitmap(resources, R.drawable.player3_back);

            Logger.log("7");
            // Moves every hand tile back to its construction position, hides it and gives it the
            // newly decoded image, using the same formulas as initTiles.
            for (byte slot = 0; slot < 14; slot = (byte) (slot + 1)) {
                seats[0].handCards.get(slot).visible = false;
                seats[0].handCards.get(slot).x = (short) (tableLayout.player0InhandLeft + tableLayout.player0InhandWidth * slot);
                seats[0].handCards.get(slot).y = tableLayout.player0InhandTop;
                seats[0].handCards.get(slot).bitmap = handBitmaps[0];
                seats[1].handCards.get(slot).visible = false;
                seats[1].handCards.get(slot).x = (short) (tableLayout.player1InhandLeft - tableLayout.player1InhandXwidth * slot);
                seats[1].handCards.get(slot).y = (short) (tableLayout.player1InhandTop + tableLayout.player1InhandYheight * slot);
                seats[1].handCards.get(slot).bitmap = handBitmaps[1];
                seats[2].handCards.get(slot).visible = false;
                seats[2].handCards.get(slot).x = (short) (tableLayout.player2InhandLeft - tableLayout.player2InhandWidth * slot);
                seats[2].handCards.get(slot).y = tableLayout.player2InhandTop;
                seats[2].handCards.get(slot).bitmap = handBitmaps[2];
                seats[3].handCards.get(slot).visible = false;
                seats[3].handCards.get(slot).x = (short) (tableLayout.player3InhandLeft - tableLayout.player3InhandXwidth * slot);
                seats[3].handCards.get(slot).y = (short) (tableLayout.player3InhandTop - tableLayout.player3InhandYheight * slot);
                seats[3].handCards.get(slot).bitmap = handBitmaps[3];
            }
            // Hand counts and current-player marks go to zero and false for all four seats.
            seats[0].handCount = 0;
            seats[1].handCount = 0;
            seats[2].handCount = 0;
            seats[3].handCount = 0;
            seats[0].isCurrent = false;
            seats[1].isCurrent = false;
            seats[2].isCurrent = false;
            seats[3].isCurrent = false;
            Logger.log("8");
            // All 34 discard slots per seat are hidden and reset, and each seat's discard count is
            // then set to 0.
            for (byte slot = 0; slot < 34; slot = (byte) (slot + 1)) {
                seats[0].discards.get(slot).visible = false;
                seats[0].discards.get(slot).reset();
                seats[1].discards.get(slot).visible = false;
                seats[1].discards.get(slot).reset();
                seats[2].discards.get(slot).visible = false;
                seats[2].discards.get(slot).reset();
                seats[3].discards.get(slot).visible = false;
                seats[3].discards.get(slot).reset();
            }
            seats[0].discardsSize = 0;
            seats[1].discardsSize = 0;
            seats[2].discardsSize = 0;
            seats[3].discardsSize = 0;
            // The four meld slots are reset and each pongCount set to 0, so a new round starts
            // with no melds.
            for (byte slot = 0; slot < 4; slot = (byte) (slot + 1)) {
                seats[0].pongGroups.get(slot).reset();
                seats[1].pongGroups.get(slot).reset();
                seats[2].pongGroups.get(slot).reset();
                seats[3].pongGroups.get(slot).reset();
            }
            seats[0].pongCount = 0;
            seats[1].pongCount = 0;
            seats[2].pongCount = 0;
            seats[3].pongCount = 0;
            // Clears hasHu and selfDrawn for all seats; isCurrent is cleared here a second time.
            for (byte seat = 0; seat < 4; seat = (byte) (seat + 1)) {
                seats[seat].isCurrent = false;
                seats[seat].hasHu = false;
                seats[seat].selfDrawn = false;
            }

            // isWaitingPlayers is cleared only when every earlier step succeeded.
            isWaitingPlayers = false;
            isResetting = false;
        } catch (Exception e) {
            isResetting = false;
            Logger.log("Exception in reinit" + e.toString());
        }
    }
}

/*
 * Reads the "Properties" asset into static fields and exposes them through static getters: intro
 * screen buttons, reference folders, speedometer settings, the recording warning, colors and
 * on/off flags. prepare must run before the getters return configured values; until then they give
 * false, 0 or null. Each line is split into a key and a value at a colon. Yes/no values are
 * compared case-insensitively with "Yes", and colors go through GeneralViewUtils.toColor. Intro
 * button rectangles are kept twice, once as read and once scaled, so scaleIntroScreenButtons can
 * resize them for the current display.
 */
package com.utils;

import android.app.Activity;
import android.view.View;

import com.privotra.support.ZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads stuff from "Properties" file of assets/ folder
 */
public class PropertiesLoader {

    // Values
    public static final String NO        = "No";
    public static final String YES       = "Yes";
    public static final String PORTRAIT  = "Portrait";
    public static final String LANDSCAPE = "Landscape";
    public static final String DEFAULT   = "Default";

    /**
     * Pairs a button's property key, kept as its title, with a four-number rectangle. getRect
     * returns the array itself, so scaling writes into it in place.
     */
    public static class IntroScreenButton{
        private String title;

        public String getTitle() {
            return title;
        }

        public int[] getRect() {
            return rect;
        }

        private int[] rect;

        public IntroScreenButton(String title, int[] rect) {
            this.title = title;
            this.rect = rect;
        }
    }

    /**
     * The screen size that intro button rectangles in the Properties file are laid out for;
     * portrait uses 480 by 800, and landscape swaps the two values.
     */
    public static final int INTROSCREEN_STANDARD_SCREEN_WIDTH = 480;
    public static final int INTROSCREEN_STANDARD_SCREEN_HEIGHT = 800;

    // Keys for Intro Screen properties
    public static final String INTROSCREEN           = "IntroScreen";
    /**
     * prepare handles any key that starts with IntroScreen in its intro branch, so no other key
     * may share that prefix.
     */
    public static final String INTROSCREEN_SHOWN     = INTROSCREEN + "Shown";
    public static final String INTROSCREEN_BTN       = INTROSCREEN + "Button";
    public static final String RECORD_WARN_SHOWN     = "RecordWarningShown";
    public static final String RECORD_WARN_MSG       = "RecordWarningMessage";
    public static final String SPEEDOMETER_HAS_STROKE= "SpeedometerHasStroke";
    public static final String SPEEDOMETER_SHOWN     = "SpeedometerShown";
    public static final String SPEEDOMETER_DEF_DIST  = "SpeedometerDefaultDistance";
    public static final String SPEEDOMETER_UNIT      = "SpeedometerUnit";
    public static final String SPEEDOMETER_TEXT_BG_COLOR   = "SpeedometerTextAndBackgroundColor";

    public static final String SORT_VIDEO_BTN_IMG    = "SortVideoButtonImage";
    public static final String DEFAULT_VIDEO_NAME    = "DefaultVideoName";
    public static final String LOGO_IMAGE = "LogoImage";

    public static final String REFERENCE_HEADER = "ReferenceHeader";
    public static final String REFERENCE_TITLE = "ReferenceTitle";
    public static final String REFERENCE_TITLE_COLOR = "ReferenceTitleColor";
    public static final String REFERENCE_CUSTOMIZABLE = "ReferenceCustomizable";

    public static final String COLOR_LEARN_BORDER = "LearnBorderColor";
    public static final String COLOR_LEARN_TEXT = "LearnTextColor";
    public static final String IS_TEXT_STRUCTURED = "IsPDFTextStructured";

    public static final String CAN_DOWNLOAD_MORE = "CanDownloadMore";

    public static final String COLOR_BACKGROUND_BAR = "BarBackgroundColor";

    public static final String COLOR_BACKGROUND_SECTION_HEADER = "SectionHeaderBackgroundColor";

    public static final String COLOR_THEME = "ThemeColor";

    public static final String BOTTOM_BAR_BUTTON_HAS_TEXT = "BottomBarButtonHasText";

    public static final String BOTTOM_BAR_HAS_DIVIDER = "BottomBarHasDivider";

    public static final String PDF_HAS_SELECT_STROKE = "PdfHasSelectStroke";

    private static String defaultVideoName;
    private static String sortVideoBtnImg;
    private static String logoImg;

    // Intro Screen
    private static boolean introScreenShown;
    /**
     * The initial lists hold the rectangles exactly as read, and the intro lists hold separate
     * copies that scaleIntroScreenButtons overwrites; the same index in each pair is the same
     * button.
     */
    private static ArrayList<IntroScreenButton> initialScreenPortraitBtns;
    private static ArrayList<IntroScreenButton> initialScreenLandscapeBtns;
    private static ArrayList<IntroScreenButton> introScreenPortraitBtns;
    private static ArrayList<IntroScreenButton> introScreenLandscapeBtns;

    //reference
    private static ArrayList<ReferenceFolder> referenceFolders;

    // Speedometers
    private static boolean speedometerHasStroke;
    private static boolean speedometerShown;
    private static float speedometerDefDist;
    private static String speedometerUnit;
    private static int speedometerTextColor;
    private static int speedometerBackgroundColor;

    // Record warning message
    private static boolean recordWarnShown;
    private static String recordWarnMsg;

    // LEARN
    private static String learnBorderColor;
    private static String learnTextColor;

    private static boolean isPDFTextStructure;

    private static boolean pdfHasSelectStroke;

    //color
    private static int barBackgroundColor;

    private static int themeColor;

    private static int sectionHeaderBackgroundColor;

    //bottom bar button has text
    private static boolean bottomBarButtonHasText;

    //bottom bar has divider
    private static boolean bottomBarHasDivider;

    //allows user to download more
    private static boolean canDownloadMore;

    /**
     * Makes sure to prepare the properties.
     */
    public static void prepare() {
        MLog.d("PropertiesLoader - prepare START");
        Scanner aScanner = null;
        try {
            // The asset is opened through the context from ZApplication.getAppContext; if it can't
            // be opened, the IOException is printed and no field changes.
            aScanner = new Scanner(ZApplication.getAppContext().getAssets().open("Properties"));
            // The reference folder lists are collected during the scan and combined only at the
            // end, so their keys may appear in any order in the file.
            String[] refTitles = null;
            String[] refHeaders = null;
            String[] refTitleColors = null;
            boolean[] refCustomizables= null;
            while (aScanner.hasNextLine()) {
                String s = aScanner.nextLine();
                // Only the text between the first and second colon is used as the value, so a
                // value can't contain a colon, and lines without a colon are skipped. Keys and
                // values are not trimmed, so " Yes" with a leading space does not count as yes.
                String[] items = s.split(":");
                if (items.length < 2) { continue; }
                String key = items[0];
                if (key.startsWith(INTROSCREEN)) {
                    // Intro Screen
                    if (key.equals(INTROSCREEN_SHOWN)) {
                        // The IntroScreenShown line must come before the button lines, because
                        // buttons read while the flag is false are dropped. The lists are created
                        // fresh here, so buttons from an earlier prepare call are discarded.
                        introScreenShown = items[1].equalsIgnoreCase(YES);
                        // Init array of buttons in Intro Screen if any
                        if (introScreenShown) {
                            introScreenPortraitBtns  = new ArrayList<IntroScreenButton>();
                            introScreenLandscapeBtns = new ArrayList<IntroScreenButton>();
                            initialScreenPortraitBtns  = new ArrayList<IntroScreenButton>();
                            initialScreenLandscapeBtns = new ArrayList<IntroScreenButton>();
                        }
                    }
                    if (introScreenShown) {
                        // Buttons are sorted by how their key ends; an intro key that ends with
                        // neither Portrait nor Landscape, such as IntroScreenShown itself, adds no
                        // button.
                        if (key.endsWith(PORTRAIT)) {
                            introScreenPortraitBtns.add(setUpIntroScreenButton(key, items[1]));
                            // Each button is built twice so that the initial and scaled entries
                            // own separate rect arrays; with a shared array, scaling would
                            // overwrite the values it scales from.
                            initialScreenPortraitBtns.add(setUpIntroScreenButton(key, items[1]));
                        } else if (key.endsWith(LANDSCAPE)) {
                            introScreenLandscapeBtns.add(setUpIntroScreenButton(key, items[1]));
                            initialScreenLandscapeBtns.add(setUpIntroScreenButton(key, items[1]));
                        }
                    }
                }else if(key.equals(REFERENCE_TITLE)){
                    // Titles, headers, title colors and customizable flags are parallel
                    // comma-separated lists matched by position. For example, ReferenceTitle:A,B
                    // with ReferenceHeader:H1,H2 gives the folders (A, H1) and (B, H2).
                    refTitles = items[1].split(",");
                }else if(key.equals(REFERENCE_HEADER)){
                    refHeaders = items[1].split(",");
                }else if(key.equals(REFERENCE_TITLE_COLOR)) {
                    refTitleColors = items[1].split(",");
                }else if(key.equals(REFERENCE_CUSTOMIZABLE)) {
                    String[] cus = items[1].split(",");
                    refCustomizables = new boolean[cus.length];
                    for (int i=0; i<cus.length; i++){
                        refCustomizables[i] = cus[i].equalsIgnoreCase(YES);
                    }
                } else if (key.equals(SPEEDOMETER_SHOWN)) {
                    speedometerShown = items[1].equalsIgnoreCase(YES);
                } else if (key.equals(SPEEDOMETER_DEF_DIST)) {
                    // A value that is not a number throws a NumberFormatException, which is not
                    // caught here, so it leaves prepare.
                    speedometerDefDist = Float.parseFloat(items[1]);
                } else if (key.equals(SPEEDOMETER_UNIT)) {
                    speedometerUnit = items[1];
                } else if(key.equals(SPEEDOMETER_TEXT_BG_COLOR)) {
                    // The value holds two colors, text first and background second; for example,
                    // "a,b" sets the text color from a and the background color from b.
                    String[] colors = items[1].split(",");
                    speedometerTextColor = GeneralViewUtils.toColor(colors[0]);
                    speedometerBackgroundColor = GeneralViewUtils.toColor(colors[1]);
                }else if(key.equals(SPEEDOMETER_HAS_STROKE)) {
                    speedometerHasStroke = items[1].equalsIgnoreCase(YES);
                }
                else if (key.equals(RECORD_WARN_SHOWN)) {
                    recordWarnShown = items[1].equalsIgnoreCase(YES);
                } else if (key.equals(RECORD_WARN_MSG)) {
                    recordWarnMsg = items[1];
                } else if(key.equals(SORT_VIDEO_BTN_IMG)) {
                    sortVideoBtnImg = items[1];
                } else if (key.equals(DEFAULT_VIDEO_NAME)) {
                    defaultVideoName = items[1];
                } else if (key.equals(LOGO_IMAGE)) {
                    logoImg = items[1];
                } else if (key.equals(COLOR_LEARN_BORDER)) {
                    learnBorderColor = items[1];
                } else if (key.equals(COLOR_LEARN_TEXT)) {
                    learnTextColor = items[1];
                }else if (key.equals(IS_TEXT_STRUCTURED)) {
                    isPDFTextStructure = items[1].equalsIgnoreCase(YES) ? true : false;
                }else if (key.equals(COLOR_BACKGROUND_BAR)){
                    barBackgroundColor = GeneralViewUtils.toColor(items[1]);
                }else if(key.equals(COLOR_BACKGROUND_SECTION_HEADER)){
                    sectionHeaderBackgroundColor = GeneralViewUtils.toColor(items[1]);
                }else if(key.equals(COLOR_THEME)){
                    themeColor = GeneralViewUtils.toColor(items[1]);
                }else if(key.equals(BOTTOM_BAR_BUTTON_HAS_TEXT)){
                    bottomBarButtonHasText = items[1].equalsIgnoreCase(YES);
                }else if(key.equals(BOTTOM_BAR_HAS_DIVIDER)){
                    bottomBarHasDivider = items[1].equalsIgnoreCase(YES);
                }else if (key.equals(PDF_HAS_SELECT_STROKE)){
                    pdfHasSelectStroke = items[1].equalsIgnoreCase(YES);
                } else if (key.equals(CAN_DOWNLOAD_MORE)){
                    canDownloadMore = items[1].equalsIgnoreCase(YES);
                }
            }

            aScanner.close();

            // Folders are built only after the whole file is read, so all four lists are complete
            // by this point.
            setupReferenceFolderProperties(refTitles,refHeaders,refTitleColors,refCustomizables);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (aScanner != null) {
                aScanner.close();
            }
        }
    }

    /**
     * Parses the first four comma-separated integers of the value, for example "10,20,100,50" into
     * {10, 20, 100, 50}, and uses the key as the title. Extra numbers are ignored, and fewer than
     * four throw.
     */
    private static IntroScreenButton setUpIntroScreenButton(String keyProperty, String propertyLine) {
        String[] rectString = propertyLine.split(",");
        String key = keyProperty;
        int[] rect = new int[4];
        for (int i=0; i < 4; i++) {
            rect[i] = Integer.parseInt(rectString[i]);
        }
        return new IntroScreenButton(key, rect);
    }

    /**
     * Rescales the intro button rectangles for the current display, always starting from the
     * rectangles as first read. If the lists don't exist yet, it calls prepare and returns without
     * scaling. The lists exist only when IntroScreenShown is Yes.
     */
    public static void scaleIntroScreenButtons(Activity activity) {
        if (introScreenPortraitBtns == null || introScreenLandscapeBtns == null) {
            prepare();
            return;
        }

        int deviceWidth  = activity.getWindowManager().getDefaultDisplay().getWidth();
        int deviceHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Only a portrait display of exactly 480 by 800 skips scaling; an 800 by 480 landscape
        // display is still scaled, with factors of 1.
        if (deviceWidth == INTROSCREEN_STANDARD_SCREEN_WIDTH &&
                deviceHeight == INTROSCREEN_STANDARD_SCREEN_HEIGHT) {
            return;
        }

        // Scale against the standard screen size in the current orientation
        float standardWidth, standardHeight;
        // A square display falls into the landscape branch.
        if (deviceWidth < deviceHeight) {
            standardWidth  = INTROSCREEN_STANDARD_SCREEN_WIDTH;
            standardHeight = INTROSCREEN_STANDARD_SCREEN_HEIGHT;
        } else {
            standardWidth  = INTROSCREEN_STANDARD_SCREEN_HEIGHT;
            standardHeight = INTROSCREEN_STANDARD_SCREEN_WIDTH;
        }

        // This is float division. For example, a 720 by 1280 portrait display gives widthScale 1.5
        // and heightScale 1.6, so a button read as 10,20,100,50 becomes 15,32,150,80.
        float widthScale  = deviceWidth/standardWidth;
        float heightScale = deviceHeight/standardHeight;

        // Both orientation lists are scaled with the current orientation's factors, and the
        // results are truncated to int. Because each value comes from the initial rectangle,
        // repeated calls and rotations don't multiply the scale.
        for (int i=0; i<introScreenPortraitBtns.size(); i++) {
            int[] rect = introScreenPortraitBtns.get(i).rect;
            int[] initialRect = initialScreenPortraitBtns.get(i).rect;
            rect[0] = (int) (initialRect[0] * widthScale);
            rect[1] = (int) (initialRect[1] * heightScale);
            rect[2] = (int) (initialRect[2] * widthScale);
            rect[3] = (int) (initialRect[3] * heightScale);
        }
        for (int i=0; i<introScreenLandscapeBtns.size(); i++) {
            int[] rect = introScreenLandscapeBtns.get(i).rect;
            int[] initialRect = initialScreenLandscapeBtns.get(i).rect;
            rect[0] = (int) (initialRect[0] * widthScale);
            rect[1] = (int) (initialRect[1] * heightScale);
            rect[2] = (int) (initialRect[2] * widthScale);
            rect[3] = (int) (initialRect[3] * heightScale);
        }
    }

    /**
     * Builds one ReferenceFolder per title, so the header and color lists need at least as many
     * entries as there are titles. Customizable stays false when the ReferenceCustomizable key is
     * absent.
     */
    private static void setupReferenceFolderProperties(String[] ref_titles, String[] ref_headers,
                                                       String[] refTitleColors,boolean[] ref_customizables){
        referenceFolders = new ArrayList<>();
        boolean cust = false;
        for (int i=0; i<ref_titles.length;i++){
            if (ref_customizables != null){
                cust = ref_customizables[i];
            }
            ReferenceFolder ref = new ReferenceFolder(ref_titles[i],ref_headers[i],refTitleColors[i],cust);
            referenceFolders.add(ref);
        }
    }

    public static class ReferenceFolder{
        private String title;
        private String header;
        private int titleColor;
        private boolean customizable;

        /**
         * The color string is converted once here, so getTitleColor returns the converted int.
         */
        public ReferenceFolder(String title, String header,String titleColor, boolean customizable) {
            this.title = title;
            this.header = header;
            this.customizable = customizable;
            this.titleColor = GeneralViewUtils.toColor(titleColor);
        }

        public String getHeader() {
            return header;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public boolean isCustomizable() {
            return customizable;
        }
    }

    /**
     * Colors the bar only when a bar background color is set; 0, which is also the value when the
     * key is absent, leaves the bar alone. If barViewID is not found, the parent of barSubViewID
     * is colored instead, and a log line is written when neither gives a view.
     */
    public static void applyBarColor(Activity act,int barViewID,int barSubViewID){

        if (getBarBackgroundColor() != 0) {
            View header = act.findViewById(barViewID);

            if (header == null) {
                header = (View) act.findViewById(barSubViewID).getParent();
            }

            if (header == null) {
                MLog.d(act.getClass() + " - FAILED to apply Bar Color");
            } else {
                header.setBackgroundColor(getBarBackgroundColor());
            }
        }
    }

    public static boolean isIntroScreenShown() {
        return introScreenShown;
    }
    public static String learnBorderColorString() {
        return learnBorderColor;
    }
    public static boolean isPDFStructured(){
        return isPDFTextStructure;
    }
    public static String learnTextColorString() { return learnTextColor; }

    /**
     * Both getters return the lists themselves, so changes made by scaleIntroScreenButtons reach
     * every caller holding them; both lists are null unless IntroScreenShown was Yes.
     */
    public static ArrayList<IntroScreenButton> getIntroScreenPortraitBtns() {
        return introScreenPortraitBtns;
    }
    public static ArrayList<IntroScreenButton> getIntroScreenLandscapeBtns() {
        return introScreenLandscapeBtns;
    }

    /**
     * Null until prepare has read the whole file.
     */
    public static ArrayList<ReferenceFolder> getReferenceFolders(){
        return referenceFolders;
    }
    public static boolean isSpeedometerShown() {
        return speedometerShown;
    }
    public static boolean isSpeedometerHasStroke() {
        return speedometerHasStroke;
    }
    public static float getSpeedometerDefDist() {
        return speedometerDefDist;
    }
    public static String getSpeedometerUnit() {
        return speedometerUnit;
    }
    public static int getSpeedometerTextColor(){ return speedometerTextColor;}
    public static int getSpeedometerBackgroundColor(){ return speedometerBackgroundColor;}

    public static boolean isRecordWarnShown() {
        return recordWarnShown;
    }
    public static String getRecordWarnMsg() {
        return recordWarnMsg;
    }
    public static String getSortVideoBtnImg() {
        return sortVideoBtnImg;
    }
    public static String getDefaultVideoName() {
        return defaultVideoName;
    }
    public static String getLogoImg() {
        return logoImg;
    }
    /**
     * 0 when the key is missing, which applyBarColor treats as no bar color.
     */
    public static int getBarBackgroundColor() { return barBackgroundColor;}
    public static int getSectionHeaderBackgroundColor(){return sectionHeaderBackgroundColor;}
    public static int getThemeColor(){return themeColor;}
    public static boolean isBottomBarHasDivider() {return bottomBarHasDivider;}
    public static boolean isBottomBarButtonHasText() {return bottomBarButtonHasText;}
    public static boolean isPdfHasSelectStroke(){return pdfHasSelectStroke;}
    public static boolean isCanDownloadMore() {return canDownloadMore;}
}

/*
 * Chooses which banner to show: decide() tests the flags in a fixed order, and the first condition
 * that matches sets the stored BannerType and a branch number from 1 to 8 that is logged and
 * returned. Callers set the flags and a score through the setters, call decide(), then read
 * getBannerType(); until decide() runs, the type stays TEXT.
 */
package net.zennetro.picosweet.util;

import java.util.Random;

public class BannerTypeDecisionTable {
    final String TAG="BannerTypeDecisionTable";

    //probability of the Intro-Banner Appearing.
    //Appear once every 5 game finishing (20% probability).
    final int INTRO_PROBABILITY=5;
    /**
     * Scores below this value pick an intro banner. Scores run from 0 to 4, so only 0 qualifies,
     * which gives the 1-in-5 chance.
     */
    final int INTRO_DIVISOR=1;
    protected boolean mAdstirEnabled=false;
    protected int mSDK_INT=11;
    protected boolean mIsGooglePlayVersion=false;
    protected boolean mFoundAuMarketApk=false;
    protected boolean mFoundSbAppPassApk=false;

    /**
     * Stays 0 until a setter runs. An unset score therefore always picks the intro in the Au and
     * Sb branches.
     */
    protected int mRandomScore=0;

    protected BannerType mBannerType=BannerType.TEXT;
    /**
     * Au is tested before Sb, so when both packages are found only INTRO_AU or AD can result. Any
     * of the first three failed checks forces TEXT, whatever the packages.
     */
    public int decide() {
        int branch=0;
        if (!mAdstirEnabled) {
            branch=1;
            mBannerType=BannerType.TEXT;
        } else if (!mIsGooglePlayVersion) {
            branch=2;
            mBannerType=BannerType.TEXT;
        } else if (mSDK_INT<14) {
            branch=3;
            mBannerType=BannerType.TEXT;
        } else if (!mFoundAuMarketApk && !mFoundSbAppPassApk) {
            branch=4;
            mBannerType=BannerType.AD;
        } else if (mFoundAuMarketApk){
            if (mRandomScore<INTRO_DIVISOR) {
                branch=5;
                mBannerType=BannerType.INTRO_AU;
            } else {
                branch=6;
                mBannerType=BannerType.AD;
            }
        } else if (mFoundSbAppPassApk){
            if (mRandomScore<INTRO_DIVISOR) {
                branch=7;
                mBannerType=BannerType.INTRO_SB;
            } else {
                branch=8;
                mBannerType=BannerType.AD;
            }
        }

        Log.d(TAG,"decide:branch="+branch);
        return branch;
    }
    public BannerType getBannerType() {
        return mBannerType;
    }
    public void setAdstirEnabled(boolean i_value) {
        mAdstirEnabled=i_value;
    }
    public void setSDK_INT(int i_value) {
        mSDK_INT=i_value;
    }
    public void setIsGooglePlayVersion(boolean i_value) {
        mIsGooglePlayVersion=i_value;
    }
    public void setFoundAuMarketApk(boolean i_value) {
        mFoundAuMarketApk=i_value;
    }
    public void setFoundSbAppPassApk(boolean i_value) {
        mFoundSbAppPassApk=i_value;
    }
    /**
     * nextInt(5) gives 0 to 4 with equal odds, so the modulo in the overload leaves the value
     * unchanged.
     */
    public void setRandomScore() {
        Random rnd=new Random();
        setRandomScore(rnd.nextInt(INTRO_PROBABILITY));
    }
    public void setRandomScore(int i_value) {
        // The modulo keeps a non-negative input in 0 to 4, so 7 becomes 2. A negative input keeps
        // its sign: -3 stays -3, which is below INTRO_DIVISOR and so selects an intro.
        mRandomScore=i_value%INTRO_PROBABILITY;
    }

    public static enum BannerType {
        TEXT,
        AD,
        INTRO_AU,
        INTRO_SB,
    }
}

/*
 * Three parallel tables indexed by constellation number share one layout: index 0 is the unset
 * entry, and 1 to 12 are real values. Both lookups check the number against NAMES.length, so the
 * two icon arrays must stay as long as NAMES.
 */
package com.ralnenix.kalaok.util;

import com.ralnenix.kalaok.tv.R;

/**
 * 星座表：编号1~12对应的名称和图标（图标分男女）
 */
public final class ConstellationUtils {

    static final String[] NAMES = {"未设置", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    static final int[] MALE_ICONS = {0, R.drawable.constellation_m_1, R.drawable.constellation_m_2,
            R.drawable.constellation_m_3, R.drawable.constellation_m_4, R.drawable.constellation_m_5,
            R.drawable.constellation_m_6, R.drawable.constellation_m_7, R.drawable.constellation_m_8,
            R.drawable.constellation_m_9, R.drawable.constellation_m_10, R.drawable.constellation_m_11,
            R.drawable.constellation_m_12};

    static final int[] FEMALE_ICONS = {0, R.drawable.constellation_f_1, R.drawable.constellation_f_2,
            R.drawable.constellation_f_3, R.drawable.constellation_f_4, R.drawable.constellation_f_5,
            R.drawable.constellation_f_6, R.drawable.constellation_f_7, R.drawable.constellation_f_8,
            R.drawable.constellation_f_9, R.drawable.constellation_f_10, R.drawable.constellation_f_11,
            R.drawable.constellation_f_12};

    public static String getName(int constellation) {
        // Any out-of-range number, including 0, negatives and 13, gives NAMES[0].
        return constellation > 0 && constellation < NAMES.length ? NAMES[constellation] : NAMES[0];
    }

    /** sex为2用女生图标，其它用男生图标；编号无效时为0（无图标） */
    public static int getIconResource(int constellation, int sex) {
        if (constellation <= 0 || constellation >= NAMES.length) return 0;
        // Example: constellation 3 with a sex of 2 gives constellation_f_3; with a sex of 1 or 0
        // it gives constellation_m_3.
        return sex == 2 ? FEMALE_ICONS[constellation] : MALE_ICONS[constellation];
    }
}

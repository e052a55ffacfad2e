package com.evlalor.volumebooster.apps2019.attrs;

import com.evlalor.volumebooster.apps2019.R;

/**
 * The styleable arrays that the custom views read their attributes with.
 */
public class AttrStyleables {
    /**
     * This is the generated R array itself. Index it with the matching R.styleable constants.
     */
    public static final int[] EqualizerView = R.styleable.EqualizerView;
}

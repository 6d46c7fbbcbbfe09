package com.quadania.dudu.base;

import com.quadania.dudu.util.AnimationAdapter;

/**
 * Animation listener with empty methods; the same as util.AnimationAdapter.
 */
public abstract class BaseAnimAdapter extends AnimationAdapter {

}

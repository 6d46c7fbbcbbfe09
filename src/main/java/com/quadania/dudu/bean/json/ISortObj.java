package com.quadania.dudu.bean.json;

/**
 * Base of list entries sorted by the pinyin initial of their name (see PinyinComparator).
 */
public class ISortObj {

    /**
     * Upper-case initial letter, or '#' when the name does not start with a letter. Set by the
     * list code, not read from JSON.
     */
    public char firstSpell;

}

/*
 * Gives every implementing class one shared tools object of null-or-empty checks. Text checks trim
 * first, so "  " counts as empty; lists, maps and arrays count as empty when null or of size zero.
 */
package com.aldenex.common.util;

import android.text.Editable;

import java.util.List;
import java.util.Map;

public interface BaseInterface {
    static class Tools {
        public Boolean isEmpty(String s) {
            return s == null || s.trim().length() == 0;
        }

        public Boolean isEmpty(Editable e) {
            return e == null || e.toString().trim().length() == 0;
        }

        public Boolean isEmpty(List<?> list) {
            return list == null || list.size() == 0;
        }

        public Boolean isEmpty(Map<?, ?> map) {
            return (map == null || map.size() == 0);
        }

        public boolean isEmpty(String[] strings){
            return strings== null || strings.length==0;
        }

        public boolean isEmpty(CharSequence cs) {
            return cs == null || cs.toString().trim().length() == 0;
        }
    }

    /**
     * Interface fields are implicitly public static final, so all implementers share this single
     * instance.
     */
    public Tools tools = new Tools();
}

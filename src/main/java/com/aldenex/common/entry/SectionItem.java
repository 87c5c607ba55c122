/*
 * A list heading row that carries only a name; isSection reports true.
 */
package com.aldenex.common.entry;

public class SectionItem extends Item {

    public SectionItem(String name) {
        this.name = name;
    }

    @Override
    public boolean isSection() {
        return true;
    }

}

/*
 * Immutable value for one chosen filter or tracker item: all four values are set in the
 * constructor and only read back afterwards.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 筛选/跟踪器中选中的一项. choseType tells the list it came from (0 地区, 1 类型, 2 日期,
 * 3 范围, 4 订阅, ...), itemCode is the value sent to the server, itemName the text shown and
 * position the row in that list.
 */
public class ChoseModel implements Serializable {

    private int choseType;
    /**
     * itemCode and position are kept apart because the server code need not equal the row;
     * MultiChoseModel sets both to the same index.
     */
    private int itemCode;
    private String itemName;
    private int position;

    public ChoseModel(int choseType, int itemCode, String itemName, int position) {
        this.choseType = choseType;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.position = position;
    }

    public int getChoseType() {
        return choseType;
    }

    public int getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public int getPosition() {
        return position;
    }
}

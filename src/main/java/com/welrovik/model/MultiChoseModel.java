/*
 * ChoseModel for lists whose codes are their row indexes: new MultiChoseModel(2, 5, name) gives
 * choseType 2, itemCode 5 and position 5.
 */
package com.welrovik.model;

/**
 * Model: 多选对话框中选中的一项: sign is the chose type and index both the code and the row.
 */
public class MultiChoseModel extends ChoseModel {

    public MultiChoseModel(int sign, int index, String item) {
        super(sign, index, item, index);
    }
}

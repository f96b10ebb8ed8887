/*
 * LoopView calls this after each release, passing the index of the item it then has selected.
 */
package me.cx.xandroid.util.pickerView;

/**
 * 滚轮停在某一项时回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

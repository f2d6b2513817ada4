/*
 * Receives the position of a photo whose detail should open.
 */
package com.selsatro.wallpapershd;

public interface PhotoSelectListener {
    void openDetail(int position);
}

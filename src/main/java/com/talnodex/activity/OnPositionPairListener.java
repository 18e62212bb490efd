/*
 * Callback interface that receives two integer positions in a single call.
 */
package com.talnodex.activity;

interface OnPositionPairListener
{

    public abstract void onPositionPair(int first, int second);
}

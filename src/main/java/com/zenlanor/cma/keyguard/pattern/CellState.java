package com.zenlanor.cma.keyguard.pattern;

/**
 * Drawing state of one cell of the pattern grid: alpha of its highlight, from 0 (not selected)
 * to 1, animated when the cell is picked.
 */
public class CellState {
    public final int index;
    public float alpha;

    public CellState(int index) {
        this.index = index;
    }
}

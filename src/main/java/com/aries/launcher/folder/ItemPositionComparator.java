/*
 * Orders item infos for sorting in one of two modes. Mode 0 sorts by rank, then by row (cellY),
 * then by column (cellX). Any other mode first sorts by screenId, then applies the same rank, row
 * and column order.
 */
package com.aries.launcher.folder;

import com.aries.launcher.ItemInfo;

import java.util.Comparator;

    final class ItemPositionComparator implements Comparator {
        public final int mode;

        public ItemPositionComparator(int i) {
            this.mode = i;
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            switch (this.mode) {
                case 0:
                    ItemInfo itemInfo = (ItemInfo) obj;
                    ItemInfo itemInfo2 = (ItemInfo) obj2;
                    // Equal ranks fall through to position; e.g. two rank-3 items at cellY 1 and
                    // cellY 0 put the cellY 0 item first.
                    if (itemInfo.rank == itemInfo2.rank) {
                        int i = itemInfo.cellY;
                        int i2 = itemInfo2.cellY;
                        if (i != i2) {
                            return i - i2;
                        }
                        return itemInfo.cellX - itemInfo2.cellX;
                    }
                    return itemInfo.rank - itemInfo2.rank;
                default:
                    ItemInfo itemInfo3 = (ItemInfo) obj;
                    ItemInfo itemInfo4 = (ItemInfo) obj2;
                    long j = itemInfo3.screenId;
                    long j2 = itemInfo4.screenId;
                    // Items on different screens never reach the rank comparison, because the
                    // screen id alone decides their order.
                    if (j != j2) {
                        return ((int) j) - ((int) j2);
                    }
                    if (itemInfo3.rank != itemInfo4.rank) {
                        return itemInfo3.rank - itemInfo4.rank;
                    }
                    if (itemInfo3.cellY != itemInfo4.cellY) {
                        return itemInfo3.cellY - itemInfo4.cellY;
                    }
                    return itemInfo3.cellX - itemInfo4.cellX;
            }
        }
    }

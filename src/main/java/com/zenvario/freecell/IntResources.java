package com.zenvario.freecell;

public abstract class IntResources {
    /**
     * The sounds FreeCellTable plays: 1 to 5 when cards are picked up, 6 to 10 when they land.
     */
    public static int resourceId1 = R.raw.pick1,
            resourceId2 = R.raw.pick2,
            resourceId3 = R.raw.pick3,
            resourceId4 = R.raw.pick4,
            resourceId5 = R.raw.pick5,
            resourceId6 = R.raw.land1,
            resourceId7 = R.raw.land2,
            resourceId8 = R.raw.land3,
            resourceId9 = R.raw.land4,
            resourceId10 = R.raw.land5;
}

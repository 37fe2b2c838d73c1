/*
 * Groups view ids as public static non-final int fields of an abstract class, so any code can
 * reassign them and they cannot be used as switch case labels.
 */
package resources;

public abstract class ViewIds
{
    /**
     * The 28 fields are named a to z and then A and B, with values that rise from first to last
     * with gaps.
     */
    public static int viewIda = 2131230759,
            viewIdb = 2131230760,
            viewIdc = 2131230761,
            viewIdd = 2131230764,
            viewIde = 2131230765,
            viewIdf = 2131230767,
            viewIdg = 2131230793,
            viewIdh = 2131230799,
            viewIdi = 2131230800,
            viewIdj = 2131230802,
            viewIdk = 2131230808,
            viewIdl = 2131230814,
            viewIdm = 2131230830,
            viewIdn = 2131230853,
            viewIdo = 2131230854,
            viewIdp = 2131230855,
            viewIdq = 2131230856,
            viewIdr = 2131230857,
            viewIds = 2131230858,
            viewIdt = 2131230859,
            viewIdu = 2131230860,
            viewIdv = 2131230862,
            viewIdw = 2131230866,
            viewIdx = 2131230868,
            viewIdy = 2131230873,
            viewIdz = 2131230874,
            viewIdA = 2131230894,
            viewIdB = 2131230898;
}

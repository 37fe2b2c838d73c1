/*
 * Groups drawable ids as public static int fields of an abstract class, which cannot be
 * instantiated directly. Because the fields are not final, they are not compile-time constants, so
 * any code can reassign them and they cannot be used as switch case labels.
 */
package resources;

public abstract class DrawableIds
{

    /**
     * The 45 fields are named by the letters a to z and then A to S, and their values rise from
     * first to last with gaps. Code must refer to them by field name, since the numbering has no
     * pattern the code relies on.
     */
    public static int drawableIda = 2131165188,
            drawableIdb = 2131165190,
            drawableIdc = 2131165191,
            drawableIdd = 2131165192,
            drawableIde = 2131165195,
            drawableIdf = 2131165196,
            drawableIdg = 2131165197,
            drawableIdh = 2131165198,
            drawableIdi = 2131165203,
            drawableIdj = 2131165204,
            drawableIdk = 2131165205,
            drawableIdl = 2131165207,
            drawableIdm = 2131165208,
            drawableIdn = 2131165209,
            drawableIdo = 2131165212,
            drawableIdp = 2131165214,
            drawableIdq = 2131165215,
            drawableIdr = 2131165217,
            drawableIds = 2131165218,
            drawableIdt = 2131165219,
            drawableIdu = 2131165225,
            drawableIdv = 2131165236,
            drawableIdw = 2131165237,
            drawableIdx = 2131165238,
            drawableIdy = 2131165239,
            drawableIdz = 2131165240,
            drawableIdA = 2131165246,
            drawableIdB = 2131165247,
            drawableIdC = 2131165248,
            drawableIdD = 2131165249,
            drawableIdE = 2131165250,
            drawableIdF = 2131165251,
            drawableIdG = 2131165252,
            drawableIdH = 2131165253,
            drawableIdI = 2131165254,
            drawableIdJ = 2131165255,
            drawableIdK = 2131165257,
            drawableIdL = 2131165258,
            drawableIdM = 2131165259,
            drawableIdN = 2131165260,
            drawableIdO = 2131165261,
            drawableIdP = 2131165262,
            drawableIdQ = 2131165263,
            drawableIdR = 2131165264,
            drawableIdS = 2131165265;
}

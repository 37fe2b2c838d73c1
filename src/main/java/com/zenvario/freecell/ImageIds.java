/*
 * Holds image ids as public static ints in one declaration. Because the fields are not final, they
 * are not compile-time constants: any code can reassign them, and they cannot serve as switch case
 * labels.
 */
package com.zenvario.freecell;

public abstract class ImageIds {
    public static int imageIdA = 2131165277,
            imageIdB = 2131165297,
            imageIdC = 2131165298,
            imageIdD = 2131165299,
            imageIdE = 2131165300,
            imageIdF = 2131165305,
            imageIdG = 2131165306,
            imageIdH = 2131165309,
            imageIdI = 2131165310,
            imageIdJ = 2131165311,
            imageIdK = 2131165312,
            imageIdL = 2131165313,
            imageIdM = 2131165314,
            imageIdN = 2131165315,
            imageIdO = 2131165316,
            imageIdP = 2131165317,
            imageIdQ = 2131165318,
            imageIdR = 2131165319,
            imageIdS = 2131165320,
            imageIdT = 2131165321,
            imageIdU = 2131165322;
}

/*
 * Holds two kinds of public constants: int arrays of attribute resource ids, and plain int
 * positions into such arrays, with no methods or state beyond these values. Each array lists its
 * ids in ascending order, so an id's position is fixed by its rank. An index constant only has
 * meaning against the array it is used with. Several int constants share a value, and the same id
 * can sit in more than one array at different positions, so neither values nor positions carry
 * over between arrays. Any index must stay between zero and its array's length minus one, or the
 * lookup throws ArrayIndexOutOfBoundsException.
 */
package resourceids;

/**
 * Attribute resource id arrays and indices into them.
 */
public final class ResourceIds {

  /**
   * Every int field here is a compile-time constant, so Java copies its value into each class that
   * reads it; after a value changes, every user must be recompiled or it keeps the old number.
   */
  public static final int resIdA = 3;
  public static final int resIdA0 = 116;
  public static final int resIdA1 = 12;
  public static final int resIdA2 = 5;
  /**
   * Twenty-nine ids, so valid positions run 0 to 28. Inserting or removing an id shifts every
   * later position, and any index constant meant for this array would then point at a different
   * id.
   */
  public static final int[] resIdArrayA = { 2130903103, 2130903110, 2130903111, 2130903255,
      2130903256, 2130903257, 2130903258, 2130903259, 2130903260, 2130903298, 2130903315,
      2130903316, 2130903340, 2130903436, 2130903443, 2130903449, 2130903450, 2130903453,
      2130903465, 2130903484, 2130903595, 2130903677, 2130903725, 2130903732, 2130903733,
      2130903828, 2130903831, 2130903921, 2130903931 };
  /**
   * Values here are not unique: 4 is also held by resIdI, resIda0 and resIdn3, and 3 by resIdA,
   * resIdH, resIdP, resIdU, resIdZ and resIde among others, so equal numbers do not imply the same
   * slot.
   */
  public static final int resIdB = 4;
  public static final int resIdB0 = 117;
  public static final int resIdB1 = 13;
  public static final int resIdB2 = 10;
  public static final int resIdC = 5;
  public static final int resIdC0 = 118;
  public static final int resIdC1 = 14;
  public static final int resIdC2 = 11;
  public static final int resIdD0 = 119;
  public static final int resIdD1 = 15;
  public static final int resIdD2 = 12;
  /**
   * resIdE through resIdL take the consecutive values 0 to 7, one per letter, which together cover
   * the first eight positions of any array at least eight long.
   */
  public static final int resIdE = 0;
  public static final int resIdE0 = 120;
  public static final int resIdE1 = 16;
  public static final int resIdE2 = 13;
  public static final int resIdF = 1;
  public static final int resIdF0 = 121;
  public static final int resIdF1 = 17;
  public static final int resIdF2 = 14;
  public static final int resIdG = 2;
  public static final int resIdG0 = 122;
  public static final int resIdG1 = 18;
  public static final int resIdG2 = 15;
  public static final int resIdH = 3;
  public static final int resIdH0 = 123;
  public static final int resIdH1 = 19;
  public static final int resIdI = 4;
  public static final int resIdI0 = 124;
  public static final int resIdI1 = 20;
  public static final int resIdI2 = 0;
  public static final int resIdJ = 5;
  public static final int resIdJ1 = 21;
  public static final int resIdJ2 = 2;
  public static final int resIdK = 6;
  public static final int resIdK0 = 0;
  public static final int resIdK1 = 22;
  public static final int resIdK2 = 3;
  public static final int resIdL = 7;
  public static final int resIdL2 = 4;
  public static final int resIdM0 = 0;
  public static final int resIdM1 = 1;
  public static final int resIdM2 = 5;
  public static final int resIdN = 1;
  public static final int resIdN0 = 1;
  public static final int resIdN1 = 5;
  public static final int resIdN2 = 6;
  public static final int resIdO = 2;
  public static final int resIdO0 = 2;
  public static final int resIdO1 = 7;
  public static final int resIdO2 = 7;
  public static final int resIdP = 3;
  public static final int resIdP0 = 3;
  public static final int resIdP1 = 8;
  public static final int resIdP2 = 8;
  public static final int resIdQ2 = 9;
  /**
   * The 0-suffixed values restart here: resIdR0 to resIdZ0 count 0 through 8, after resIdM0 to
   * resIdP0 counted 0 to 3, so order by name does not give order by value.
   */
  public static final int resIdR = 0;
  public static final int resIdR0 = 0;
  public static final int resIdR1 = 0;
  public static final int resIdR2 = 10;
  public static final int resIdS = 1;
  public static final int resIdS0 = 1;
  public static final int resIdS1 = 2;
  public static final int resIdS2 = 11;
  public static final int resIdT = 2;
  public static final int resIdT0 = 2;
  /**
   * One element, so 0 is its only valid position; any index of 1 or more, such as the 2 held by
   * resIdT just above, would throw if used on it.
   */
  public static final int[] resIdArrayT = { 16842931 };
  public static final int resIdT2 = 12;
  public static final int resIdU = 3;
  public static final int resIdU0 = 3;
  public static final int resIdU1 = 0;
  public static final int resIdU2 = 13;
  public static final int resIdV0 = 4;
  public static final int resIdV1 = 1;
  /**
   * Like resIdArrayT, a single id, readable only at position 0.
   */
  public static final int[] resIdArrayV = { 16843071 };
  public static final int resIdV2 = 14;
  public static final int resIdW = 0;
  public static final int resIdW0 = 5;
  public static final int resIdW2 = 15;
  public static final int resIdX = 1;
  public static final int resIdX0 = 6;
  public static final int resIdX1 = 0;
  public static final int resIdX2 = 16;
  public static final int resIdY = 2;
  public static final int resIdY0 = 7;
  public static final int resIdY1 = 1;
  public static final int resIdY2 = 17;
  public static final int resIdZ = 3;
  public static final int resIdZ0 = 8;
  public static final int resIdZ1 = 2;
  public static final int resIdZ2 = 18;
  public static final int resIda0 = 4;
  public static final int resIda2 = 3;
  /**
   * resIda3 to resIdk3 count 19 through 29 with no gaps, while resIdm3 further down drops back to
   * 0.
   */
  public static final int resIda3 = 19;
  public static final int resIdb = 0;
  public static final int resIdb0 = 5;
  public static final int resIdb1 = 0;
  public static final int resIdb2 = 4;
  public static final int resIdb3 = 20;
  public static final int resIdc = 1;
  public static final int resIdc0 = 6;
  public static final int resIdc1 = 3;
  public static final int resIdc2 = 5;
  public static final int resIdc3 = 21;
  public static final int resIdd = 2;
  public static final int resIdd2 = 6;
  public static final int resIdd3 = 22;
  public static final int resIde = 3;
  public static final int resIde0 = 1;
  public static final int resIde1 = 0;
  public static final int resIde2 = 7;
  public static final int resIde3 = 23;
  /**
   * From resIdf on, the plain lowercase values climb with gaps, 7, 9, 10, 12 and so on up to 28 at
   * resIds; skipped numbers such as 8 and 11 get no constant in this group.
   */
  public static final int resIdf = 7;
  public static final int resIdf0 = 2;
  public static final int resIdf1 = 1;
  public static final int resIdf2 = 8;
  public static final int resIdf3 = 24;
  public static final int resIdg = 9;
  public static final int resIdg0 = 3;
  public static final int resIdg2 = 9;
  public static final int resIdg3 = 25;
  public static final int resIdh = 10;
  public static final int resIdh0 = 4;
  public static final int resIdh1 = 0;
  public static final int resIdh2 = 10;
  public static final int resIdh3 = 26;
  public static final int resIdi = 12;
  public static final int resIdi0 = 5;
  public static final int resIdi1 = 1;
  public static final int resIdi2 = 11;
  public static final int resIdi3 = 27;
  public static final int resIdj = 13;
  public static final int resIdj0 = 6;
  public static final int resIdj1 = 2;
  public static final int resIdj2 = 12;
  public static final int resIdj3 = 28;
  public static final int resIdk = 14;
  public static final int resIdk0 = 7;
  public static final int resIdk1 = 3;
  public static final int resIdk2 = 13;
  public static final int resIdk3 = 29;
  public static final int resIdl = 15;
  public static final int resIdl0 = 8;
  public static final int resIdl1 = 4;
  public static final int resIdl2 = 14;
  public static final int resIdm = 17;
  public static final int resIdm0 = 9;
  public static final int resIdm1 = 5;
  public static final int resIdm2 = 15;
  public static final int resIdm3 = 0;
  public static final int resIdn = 20;
  public static final int resIdn0 = 10;
  public static final int resIdn2 = 16;
  public static final int resIdn3 = 4;
  public static final int resIdo = 22;
  public static final int resIdo0 = 11;
  public static final int resIdo1 = 0;
  public static final int resIdp = 25;
  public static final int resIdp0 = 12;
  public static final int resIdp1 = 1;
  public static final int resIdp2 = 0;
  public static final int resIdp3 = 0;
  public static final int resIdq = 26;
  public static final int resIdq0 = 13;
  public static final int resIdq1 = 2;
  public static final int resIdq2 = 1;
  public static final int resIdq3 = 1;
  public static final int resIdr = 27;
  public static final int resIdr0 = 14;
  public static final int resIdr1 = 3;
  public static final int resIdr2 = 2;
  public static final int resIdr3 = 2;
  public static final int resIds = 28;
  public static final int resIds0 = 17;
  public static final int resIds1 = 4;
  public static final int resIds2 = 3;
  public static final int resIdt0 = 18;
  public static final int resIdt1 = 5;
  public static final int resIdt2 = 4;
  public static final int resIdt3 = 0;
  public static final int resIdu = 0;
  public static final int resIdu1 = 6;
  public static final int resIdu3 = 1;
  public static final int resIdv0 = 0;
  public static final int resIdv1 = 7;
  public static final int resIdv2 = 0;
  public static final int resIdv3 = 2;
  public static final int resIdw = 0;
  public static final int resIdw0 = 1;
  public static final int resIdw1 = 8;
  public static final int resIdw2 = 1;
  /**
   * 0x54 is 84; it is written in hex while its neighbours are decimal, but Java treats both forms
   * alike.
   */
  public static final int resIdx0 = 0x54;
  public static final int resIdx1 = 9;
  public static final int resIdx2 = 2;
  /**
   * Six ids, positions 0 to 5. Its ids recur in resIdArrayA at other positions: 2130903831 is at 4
   * here but at 26 there, so a position found for one array cannot be reused on the other.
   */
  public static final int[] resIdArrayX = { 2130903103, 2130903110, 2130903217, 2130903436,
      2130903831, 2130903931 };
  public static final int resIdy = 0;
  /**
   * 0x72 is 114 and 0x73 below is 115; resIdA0 to resIdI0 carry that run on as 116 up to 124, each
   * one above the last.
   */
  public static final int resIdy0 = 0x72;
  public static final int resIdy1 = 10;
  public static final int resIdy2 = 3;
  public static final int resIdz = 2;
  public static final int resIdz0 = 0x73;
  public static final int resIdz1 = 11;
  public static final int resIdz2 = 4;
  /**
   * Its first id is the only one below 2130903000; because the order is ascending, the smaller ids
   * in any array always come before the larger ones.
   */
  public static final int[] resIdArrayD = { 16842994, 2130903158, 2130903159, 2130903584,
      2130903585, 2130903673, 2130903792, 2130903794 };
  public static final int[] resIdArrayM = { 16843033, 2130903807, 2130903919, 2130903920 };
  public static final int[] resIdArrayQ = { 16843074, 2130903915, 2130903916, 2130903917 };
  /**
   * This array and resIdArrayd0 both begin with 16842804, so that id is at position 0 in each;
   * beyond it the two arrays differ.
   */
  public static final int[] resIdArrayVv = { 16842804, 16843117, 16843118, 16843119, 16843120,
      16843666, 16843667 };
  public static final int[] resIdArrayd0 = { 16842804, 2130903097, 2130903098, 2130903099,
      2130903100, 2130903101, 2130903324, 2130903325, 2130903326, 2130903327, 2130903329,
      2130903330, 2130903331, 2130903332, 2130903396, 2130903418, 2130903426, 2130903506,
      2130903577, 2130903871, 2130903899 };
  /**
   * The longest array here. Its ids have gaps (2130903052 is followed by 2130903054), so a
   * position cannot be computed by subtracting the first id; it depends only on how many ids
   * precede it.
   */
  public static final int[] resIdArrayu0 = { 16842839, 16842926, 2130903040, 2130903041,
      2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
      2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056,
      2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
      2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
      2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903096, 2130903134,
      2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903160, 2130903161,
      2130903173, 2130903182, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229,
      2130903230, 2130903231, 2130903238, 2130903239, 2130903245, 2130903270, 2130903312,
      2130903313, 2130903314, 2130903317, 2130903319, 2130903334, 2130903335, 2130903337,
      2130903338, 2130903339, 2130903449, 2130903462, 2130903580, 2130903581, 2130903582,
      2130903583, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591,
      2130903592, 2130903593, 2130903594, 2130903698, 2130903699, 2130903700, 2130903724,
      2130903726, 2130903736, 2130903738, 2130903739, 2130903740, 2130903774, 2130903775,
      2130903776, 2130903777, 2130903804, 2130903805, 2130903838, 2130903882, 2130903884,
      2130903885, 2130903886, 2130903888, 2130903889, 2130903890, 2130903891, 2130903894,
      2130903895, 2130903933, 2130903934, 2130903935, 2130903936, 2130903964, 2130903981,
      2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130903987, 2130903988,
      2130903989, 2130903990 };
  public static final int[] resIdArrayJ0 = { 2130903082 };
  public static final int[] resIdArrayL0 = { 16843015, 2130903156, 2130903162, 2130903163 };
  public static final int[] resIdArrayQ0 = { 16842927, 16842948, 16843046, 16843047, 16843048,
      2130903316, 2130903318, 2130903651, 2130903788 };
  /**
   * Starts with 16842931, the sole id of resIdArrayT, so both arrays hold it at position 0.
   */
  public static final int[] resIdArraya1 = { 16842931, 16842996, 16842997, 16843137 };
  public static final int[] resIdArrayd1 = { 16843436, 16843437 };
  public static final int[] resIdArrayg1 = { 16842766, 16842960, 16843156, 16843230, 16843231,
      16843232 };
  public static final int[] resIdArrayn1 = { 16842754, 16842766, 16842960, 16843014, 16843156,
      16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
      2130903053, 2130903071, 2130903073, 2130903086, 2130903254, 2130903459, 2130903460,
      2130903682, 2130903786, 2130903938 };
  public static final int[] resIdArrayL1 = { 16842926, 16843052, 16843053, 16843054, 16843055,
      16843056, 16843057, 2130903730, 2130903826 };
  public static final int[] resIdArrayQ1 = { 16843126, 16843465, 2130903689 };
  public static final int[] resIdArrayT1 = { 2130903691, 2130903697 };
  public static final int[] resIdArrayW1 = { 16842970, 16843039, 16843296, 16843364, 2130903210,
      2130903246, 2130903306, 2130903432, 2130903461, 2130903507, 2130903734, 2130903735,
      2130903772, 2130903773, 2130903827, 2130903835, 2130903966 };
  /**
   * 2130903725 is the last of these five, at position 4, while in resIdArrayA the same id sits at
   * position 22.
   */
  public static final int[] resIdArrayo2 = { 16842930, 16843126, 16843131, 16843362, 2130903725 };
  public static final int[] resIdArrayu2 = { 16842901, 16842902, 16842903, 16842904, 16842906,
      16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903418,
      2130903426, 2130903871, 2130903899 };
  public static final int[] resIdArrayH2 = { 16842927, 16843072, 2130903157, 2130903218,
      2130903219, 2130903255, 2130903256, 2130903257, 2130903258, 2130903259, 2130903260,
      2130903595, 2130903596, 2130903644, 2130903652, 2130903674, 2130903675, 2130903725,
      2130903828, 2130903829, 2130903830, 2130903921, 2130903923, 2130903924, 2130903925,
      2130903926, 2130903927, 2130903928, 2130903929, 2130903930 };
  public static final int[] resIdArrayl3 = { 16842752, 16842970, 2130903693, 2130903696,
      2130903901 };
  public static final int[] resIdArrayo3 = { 16842964, 2130903112, 2130903113 };
  /**
   * Three ids, so positions 0 to 2. 16842960 sits at position 0 here but at 1 in resIdArrayg1 and
   * at 2 in resIdArrayn1.
   */
  public static final int[] resIdArrays3 = { 16842960, 16842994, 16842995 };
}

/*
 * Defines paired static arrays. Each xxxColorsN array holds hex color strings, and the xxxIdsN
 * array with the same prefix and suffix holds drawing ids. Pairs are matched only by name, so a
 * new style needs both arrays added under matching names. Most color arrays have two entries, but
 * peopleColors3 and mixedColors have three, so code reading them cannot assume a fixed length. An
 * ids array may mix categories; animalsIds5, for example, holds an animals id and a wallpapers id.
 * Every field is public, static and not final, so any code can replace an array at run time.
 */
package coloring.app.common.lib.core.config;

public class CategoryStyles {

  /**
   * Colors are "#rrggbb" hex strings. The ids beside them share one shape: a "cli_" prefix, a
   * category word, and further parts separated by underscores.
   */
  public static String[] animalsColors1 = new String[] {
      "#191f7f", "#d08140"
  };
  public static String[] animalsIds1 = new String[] {
      "cli_animals_1_011_1_1_1"
  };


  public static String[] animalsColors2 = new String[] {
      "#ff4d70", "#93468b"
  };
  public static String[] animalsIds2 = new String[] {
      "cli_animals_1_069_0_0_1"
  };


  public static String[] animalsColors3 = new String[] {
      "#4265fd", "#30cfbb"
  };
  public static String[] animalsIds3 = new String[] {
      "cli_animals_1_083_0_0_1"
  };


  public static String[] animalsColors4 = new String[] {
      "#ee266e", "#ff816f"
  };
  public static String[] animalsIds4 = new String[] {
      "cli_animals_1_239_1_0_1"
  };


  public static String[] animalsColors5 = new String[] {
      "#89227e", "#c89edd"
  };
  public static String[] animalsIds5 = new String[] {
      "cli_animals_2_246_0_2_1", "cli_wallpapers_2_041_0_3_1"
  };


  public static String[] animalsColors6 = new String[] {
      "#d3052e", "#3b19e9"
  };
  public static String[] animalsIds6 = new String[] {
      "cli_animals_1_249_0_3_1", "cli_transportation_5_007_1_3_1"
  };


  /**
   * loveColors1 and loveIds1 sit among the animals pairs, but field order has no effect; the pair
   * is still matched by its love prefix and its 1 suffix.
   */
  public static String[] loveColors1 = new String[] {
      "#f7e42b", "#ff6051"
  };
  public static String[] loveIds1 = new String[] {
      "cli_love_1_010_1_1_1"
  };


  public static String[] animalsColors7 = new String[] {
      "#b33b8d", "#7079bd"
  };
  public static String[] animalsIds7 = new String[] {
      "cli_animals_2_244_0_2_1", "cli_people_1_031_0_0_1"
  };


  public static String[] animalsColors8 = new String[] {
      "#5b54d9", "#2da6a6"
  };
  public static String[] animalsIds8 = new String[] {
      "cli_animals_2_082_1_2_1"
  };

  public static String[] emptyColors = new String[] {
      "#433653", "#d26c65"
  };
  /**
   * emptyIds has zero entries while emptyColors still has two colors, so code that iterates ids
   * must handle an empty array for this pair.
   */
  public static String[] emptyIds = new String[] {

  };

  // Flowers..............................................
  public static String[] flowersColors1 = new String[] {
      "#b246be", "#c52c7e"
  };
  public static String[] flowersIds1 = new String[] {
      "cli_flowers_1_075_0_0_1", "cli_animals_1_250_1_1_1"
  };


  public static String[] flowersColors2 = new String[] {
      "#d0099a", "#7700d6"
  };
  /**
   * This array has three ids against the two colors of flowersColors2, so the id count and the
   * color count within a pair are independent.
   */
  public static String[] flowersIds2 = new String[] {
      "cli_flowers_2_080_1_3_1", "cli_people_2_061_1_3_1", "cli_people_2_062_0_3_1"
  };

  // Food.................................................
  public static String[] foodColors = new String[] {
      "#822753", "#1d02a7"
  };
  public static String[] foodIds = new String[] {
      "cli_food_2_013_0_3_1"
  };

  // For Kids.............................................
  public static String[] forkidsColors = new String[] {
      "#da8e5c", "#6f5787"
  };
  public static String[] forkidsIds = new String[] {
      "cli_forkids_2_058_2_0_1"
  };


  public static String[] loveColors2 = new String[] {
      "#7501d7", "#ffbdbb"
  };
  /**
   * The second and third ids here, along with ids in peopleIds2, peopleIds3 and animalsIds6, also
   * appear in TrackingIds.trackingEventIds, so renaming one here leaves that list out of step.
   */
  public static String[] loveIds2 = new String[] {
      "cli_love_2_013_1_3_1", "cli_people_5_058_1_2_1", "cli_people_5_056_0_3_1"
  };

  public static String[] loveColors3 = new String[] {
      "#20075a", "#a52596"
  };
  public static String[] loveIds3 = new String[] {
      "cli_love_2_014_1_1_1"
  };

  //Mandala................................................
  public static String[] mandalaColors1 = new String[] {
      "#df6494", "#864aa9"
  };
  public static String[] mandalaIds1 = new String[] {
      "cli_mandala_1_110_0_2_1"
  };


  public static String[] mandalaColors2 = new String[] {
      "#d13553", "#763bdc"
  };
  public static String[] mandalaIds2 = new String[] {
      "cli_mandala_1_111_0_2_1"
  };


  public static String[] mandalaColors3 = new String[] {
      "#f95935", "#ff2363"
  };
  public static String[] mandalaIds3 = new String[] {
      "cli_mandala_1_119_1_1_1"
  };

  // Objects................................................
  public static String[] objectsColors = new String[] {
      "#7722a3", "#eb3c5f"
  };
  public static String[] objectsIds = new String[] {
      "cli_objects_2_029_1_3_1"
  };

  // Others.................................................
  public static String[] othersColors1 = new String[] {
      "#d4034f", "#f5a220"
  };
  public static String[] othersIds1 = new String[] {
      "cli_others_1_085_0_2_1"
  };

  public static String[] othersColors2 = new String[] {
      "#9f469e", "#fead14"
  };
  public static String[] othersIds2 = new String[] {
      "cli_others_1_086_0_0_1"
  };

  // People.................................................
  public static String[] peopleColors1 = new String[] {
      "#f0552e", "#ad5091"
  };
  public static String[] peopleIds1 = new String[] {
      "cli_people_1_035_0_2_1"
  };


  public static String[] peopleColors2 = new String[] {
      "#388fb8", "#2aadc1"
  };
  public static String[] peopleIds2 = new String[] {
      "cli_people_5_059_1_3_1"
  };

  /**
   * This is one of the two three-color arrays, so index 2 exists only here and in mixedColors.
   */
  public static String[] peopleColors3 = new String[] {
      "#e900b0", "#fbae17", "#7600ff"
  };
  public static String[] peopleIds3 = new String[] {
      "cli_people_5_057_1_3_1"
  };

  // Mixed................................................
  public static String[] mixedColors = new String[] {
      "#ea722e", "#a92978", "#eb305f"
  };
  /**
   * mixedIds draws from three categories (love, people and culture) and matches the three colors
   * above only in count.
   */
  public static String[] mixedIds = new String[] {
      "cli_love_1_005_1_2_1", "cli_people_1_011_1_3_1", "cli_culture_1_020_0_0_1"
  };
}

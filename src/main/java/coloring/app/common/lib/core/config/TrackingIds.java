/*
 * Lists five drawing ids, each of which also appears in a CategoryStyles ids array.
 */
package coloring.app.common.lib.core.config;

public class TrackingIds {

  public static String[] trackingEventIds = new String[] {
      "cli_people_5_057_1_3_1", "cli_people_5_058_1_2_1", "cli_people_5_059_1_3_1",
      "cli_people_5_056_0_3_1", "cli_transportation_5_007_1_3_1"
  };
}

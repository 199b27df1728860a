package com.rennemex.device.fcfabric.zoning;

/**
 * Holds switch zoning settings. Merge mode and default visibility are stored as indexes into the
 * string arrays below.
 */
public class ZoningConfig {

  // SW2 standard
  // Brocade Proprietary
  public static final String mergeModeLongStrings[] = { "SW2 standard",
      "Brocade Proprietary" };
  /**
   * Indexed by the VISIBILITY_DEFAULT constants. For example, VISIBILITY_DEFAULT_NONE is 1 and
   * maps to "None".
   */
  public static final String defaultVisibilityStrings[] = { "All", "None" };

  public static final int MERGE_MODE_SW2 = 0;
  public static final int MERGE_MODE_BROCADE = 1;
  public static final int MERGE_MODE_UNKNOWN = -1;

  public static final int VISIBILITY_DEFAULT_ALL = 0;
  public static final int VISIBILITY_DEFAULT_NONE = 1;
  public static final int VISIBILITY_DEFAULT_UNKNOWN = -1;

  private boolean autoSave = false;
  /**
   * Both values start as unknown (-1) until set.
   */
  private int mergeMode = MERGE_MODE_UNKNOWN;
  private int defaultVisibility = VISIBILITY_DEFAULT_UNKNOWN;

  /**
   * getAutoSave return true if auto save is enabled
   *
   * @return true/false
   */
  public boolean getAutoSave() {
    return autoSave;
  }

  /**
   * getAutoSaveString Return a String indicating the given setting of autoSave.
   *
   * @param autoSave
   *          - true = enabled, false = disabled
   *
   * @return - String of "True" or "False"
   */
  public static String getAutoSaveString(boolean autoSave) {
    if (autoSave) {
      return "True";
    } else {
      return "False";
    }
  }

  /**
   * getMergeMode get the merge mode
   *
   * @return This will return MERGE_MODE_UNKNOWN, MERGE_MODE_SW2, MERGE_MODE_BROCADE
   */
  public int getMergeMode() {
    return mergeMode;
  }

  /**
   * getDefaultVisibility return default visibility settings
   *
   * @return visibility, this will be VISIBILITY_DEFAULT_UNKNOWN, VISIBILITY_DEFAULT_ALL, VISIBILITY_DEFAULT_NONE
   */
  public int getDefaultVisibility() {
    return defaultVisibility;
  }

  /**
   * setAutoSave set autosave to true/false
   *
   * @param autoSave
   */
  public void setAutoSave(boolean autoSave) {
    this.autoSave = autoSave;
  }

  /**
   *  setMergeMode set the mergeMode
   *
   * @param mergeMode
   */
  public void setMergeMode(int mergeMode) {
    // Callers must pass one of the constants. getMergeModeLongString uses the value as an array
    // index.
    this.mergeMode = mergeMode;
  }

  /**
   * setDefaultVisibility set the default visibility
   *
   * @param defaultVisibility
   */
  public void setDefaultVisibility(int defaultVisibility) {
    this.defaultVisibility = defaultVisibility;
  }

  /**
   * getMergeModeLongString return merge mode as a string
   *
   * @return mergeMode as a string
   */
  public String getMergeModeLongString() {
    // Any negative value is reported as "Unknown", not only -1.
    if (mergeMode < 0) {
      return "Unknown";
    } else {
      return mergeModeLongStrings[mergeMode];
    }
  }

  /**
   * getDefaultVisibilityString return defaultVisibility as a string
   *
   * @return defaultVisibility as a string
   */
  public String getDefaultVisibilityString() {
    if (defaultVisibility < 0) {
      return "Unknown";
    } else {
      return defaultVisibilityStrings[defaultVisibility];
    }
  }
}

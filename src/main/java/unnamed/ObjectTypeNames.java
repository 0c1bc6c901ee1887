/*
 * Maps a numeric code string to its display name; unknown codes give an empty string, and
 * non-numbers throw.
 */
package unnamed;

public final class ObjectTypeNames {
    public static String getTypeName(String typeCode) {
        switch (Integer.parseInt(typeCode)) {
            case 0:
                return "车";
            case 1:
                return "猫";
            case 2:
                return "狗";
            default:
                return "";
        }
    }
}

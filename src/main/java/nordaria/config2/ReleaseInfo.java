/*
 * Holds one shared, mutable version code, which is zero until assigned.
 */
package nordaria.config2;

public class ReleaseInfo
{
    public static int versionCode;
}

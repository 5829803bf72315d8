/*
 * Holds a reporting flag, false by default, and an empty-by-default tag.
 */
package nordaria.model;

public class ReportOptions
{
    public boolean enabled = false;
    public String tag = "";
}

package garrerix.pattaya;

/**
 * Constant values for the positions
 */
public interface Position
{
    /**
     * An undefined position
     */
    int onMap = -1;

    /**
     * Position of the search tab
     */
    int search = 0;

    /**
     * Position of the nearby tab
     */
    int nearby = 3;
    /**
     * Position of the setting tab
     */
    int setting = 4;
    /**
     * Position of the route tab
     */
    int route = 5;
    /**
     * Position of the route option tab
     */
    int routeOption = 6;

}

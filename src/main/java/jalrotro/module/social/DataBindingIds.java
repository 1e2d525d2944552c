/*
 * Holds int ids for data-binding properties: _all is 0 and commentCount is 1.
 */
package jalrotro.module.social;

/**
 * Property ids of the social module's bindings: 0 stands for every property, the others for one
 * observed property each.
 */
public class DataBindingIds {
    public static final int _all = 0;

    public static final int commentCount = 1;
}

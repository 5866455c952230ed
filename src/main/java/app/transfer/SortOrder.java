/*
 * Six list orders: by name, modified time or size, in either direction.
 */
package app.transfer;

public enum SortOrder {
    NAME_ASCENDING, MODIFIED_ASCENDING, SIZE_ASCENDING, NAME_DESCENDING, MODIFIED_DESCENDING, SIZE_DESCENDING
}

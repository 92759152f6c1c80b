/*
 * Told by MovieAdapter and LivesAdapter after a favourite was deleted from the database, with the
 * id of the removed item.
 */
package interfaces;

public interface onRemoveFavorite {
    void Removed(String id);
}

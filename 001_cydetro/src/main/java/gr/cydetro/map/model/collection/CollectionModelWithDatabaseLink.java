/*
 * Collection model that also exposes a layer database link.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.database.LayerDatabaseLink;

public interface CollectionModelWithDatabaseLink extends CollectionModel{
  public LayerDatabaseLink getDatabaseLink();
}

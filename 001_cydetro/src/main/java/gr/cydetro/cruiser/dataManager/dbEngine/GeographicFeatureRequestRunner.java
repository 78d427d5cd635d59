/*
 * Lets a GeographicFeatureRequest be handed to a thread or executor by running its a() method.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

class GeographicFeatureRequestRunner implements Runnable {

  final GeographicFeatureRequest request;

  GeographicFeatureRequestRunner(GeographicFeatureRequest request) {
    this.request = request;
  }

  public void run() {
    request.a();
  }
}

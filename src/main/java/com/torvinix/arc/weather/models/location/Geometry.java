/*
 * Wraps a Location so coordinates sit under geometry.location, as Address expects.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

public class Geometry implements Serializable {
    public Location location;

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}

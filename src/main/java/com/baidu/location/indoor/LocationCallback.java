/*
 * Handles a callback carrying a distance and a direction by computing a new point from the owner's
 * last coordinates. The point comes from the map-version lookup when enabled and ready, otherwise
 * from the owner's own a(...) method. If the point passes range checks, it builds a BDLocation and
 * stores the point back as the owner's coordinates. In indoor mode it also records a trail entry
 * and, on some clock ticks, passes a copy onward. All state read and written lives in fields of
 * the shared g instance, and the method is synchronized on this callback.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class LocationCallback implements o.a {
	final g owner;

	LocationCallback(g outer) {
		owner = outer;
	}

	@Override
	public synchronized void a(double distance, double direction) {
		// These flags and the weight are set before the coordinate check, so they change even when
		// no location is produced.
		owner.started = true;
		owner.fixed = true;
		owner.weight = 0.4D;
		// Requires an earlier fix: with both latitude and longitude at or below 0.1, nothing else
		// happens.
		if(owner.longitude > 0.1D || owner.latitude > 0.1D) {
			boolean matched = true;
			double[] point = null;
			if(owner.useMapVersion && owner.mapVersionReady) {
				point = com.baidu.location.indoor.mapversion.a.a.a(owner.floor, distance, direction);
				// A null map result marks the match as failed, so the next branch computes the
				// point instead.
				matched = point != null;
			}

			// fall back to dead reckoning when no map-matched point is available
			if(!owner.useMapVersion || !owner.mapVersionReady || !matched ) {
				point = owner.a(owner.latitude, owner.longitude, distance, direction);
			}

			// The direction is recorded before the point is validated, so rejected points still
			// add a heading.
			owner.headings.add(Float.valueOf((float) direction));
			owner.lastDirection = direction;
			// Any exception in this block is swallowed and the callback simply ends, including one
			// from a null point.
			try {
				double lat = owner.latitude;
				double lng = owner.longitude;
				// The distance check measures from the last delivered location when one exists,
				// otherwise from the owner's current coordinates.
				if(owner.lastLocation != null) {
					lat = owner.lastLocation.getLatitude();
					lng = owner.lastLocation.getLongitude();
				}

				// Rejects a point whose latitude or longitude is below 1.0, or whose n.a value
				// against the reference exceeds 10000.
				if(!(point[0] < 1.0D) && !(point[1] < 1.0D) && !(n.a(point[0], point[1], lat, lng) > 10000.0D)) {
					BDLocation location = new BDLocation();
					location.setLocType(161);
					location.setLatitude(point[0]);
					location.setLongitude(point[1]);
					location.setRadius(15.0F);
					if(owner.bleMode) {
						location.setRadius(8.0F);
					}

					location.setDirection((float) direction);
					Date date = new Date();
					location.setTime(owner.timeFormat.format(date));
					// The accepted point becomes the origin for the next callback.
					owner.latitude = point[0];
					owner.longitude = point[1];
					if(owner.floor != null) {
						location.setFloor(owner.floor);
					}

					if(owner.buildingId != null) {
						location.setBuildingID(owner.buildingId);
					}

					if(owner.buildingName != null) {
						location.setBuildingName(owner.buildingName);
					}

					location.setParkAvailable(owner.parkAvailable);
					// An explicit network type wins; otherwise bleMode picks between the two
					// defaults.
					if(owner.networkLocationType != null) {
						location.setNetworkLocationType(owner.networkLocationType);
					} else if(owner.bleMode) {
						location.setNetworkLocationType("ble");
					} else {
						location.setNetworkLocationType("wf");
					}

					if(owner.indoorLocMode) {
						location.setIndoorLocMode(true);
						owner.drCount++;
						// The trail is cleared once it holds more than 50 entries, so it never
						// exceeds 51.
						if(owner.trail.size() > 50) {
							owner.trail.clear();
						}

						owner.trail.add(owner.new g_2(owner.clock.d(), distance, direction));
						// A copy goes out only while drCount is below 60 and the clock value is a
						// multiple of 3. For example, clock 9 with drCount 10 emits, while clock
						// 10 does not.
						if(owner.drCount < 60 && owner.clock.d() % 3 == 0) {
							owner.drSent++;
							location.setNetworkLocationType("dr");
							BDLocation location1 = new BDLocation(location);
							boolean isNew = false;
							if(isNew) {
								location1.setNetworkLocationType((String) null);
							} else {
								location1.setNetworkLocationType("dr2");
							}

							// The copy goes to the output handler only when c() is true and more
							// than two ticks have passed; otherwise access$4300 receives it with
							// 29 or 21.
							if(owner.outputHandler != null && owner.outputHandler.c()) {
								if(owner.tickCount > 2L) {
									owner.outputHandler.a(location1);
								} else {
									g.access$4300(owner, location1, 29);
								}
							} else {
								g.access$4300(owner, location1, 21);
							}

							return;
						}
					}
				} else {
					return;
				}

				return;
			} catch (Exception ex) {
			}

		}
	}
}

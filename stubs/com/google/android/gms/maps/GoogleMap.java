// Stand-in for Google Play services Maps' GoogleMap (play-services-maps 15.x/16.x; the registries serve only the
// AndroidX releases). Keeps the camera and the markers it is given; each marker is an icon-sized ImageView in the
// map fragment's view, placed at its point's offset from the camera's centre at the camera's zoom (256 * 2^zoom
// pixels around the world) and moved with the camera, and clicking it reaches the marker listener.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final FrameLayout view;
    private final Map<ImageView, LatLng> markers = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView image = new ImageView(view.getContext());
        final Marker marker = new Marker(options, image);
        image.setOnClickListener(v -> {
            // The listener's boolean is ignored here, whereas in the Maps SDK returning false also
            // centres the camera on the marker and opens its info window.
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        markers.put(image, options.getPosition());
        place(image, options.getPosition());
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera, view.getWidth(), view.getHeight());
        for (Map.Entry<ImageView, LatLng> marker : markers.entrySet()) place(marker.getKey(), marker.getValue());
    }

    private void place(ImageView image, LatLng position) {
        double pixelsPerDegree = 256.0 * Math.pow(2, camera.zoom) / 360.0;
        image.setTranslationX((float) ((position.longitude - camera.target.longitude) * pixelsPerDegree));
        image.setTranslationY((float) ((camera.target.latitude - position.latitude) * pixelsPerDegree));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}

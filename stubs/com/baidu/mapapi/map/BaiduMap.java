// Stand-in for the Baidu Map SDK's BaiduMap (BaiduLBS_Android; no package registry serves it).
// Keeps the markers and the map status it is given. Each marker is an icon-sized view of the MapView, placed at
// its point's offset from the map's centre at the current zoom (256 * 2^zoom pixels around the world) and moved
// with every status change. A status change reaches the status listener that was set when it was made (start,
// change, finish, posted to the main thread); a drag on the MapView moves the centre by the dragged distance.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private float downX, downY;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.addTo(this);
    }

    Marker addMarker(MarkerOptions options) {
        ImageView image = new ImageView(view.getContext());
        final Marker marker = new Marker(options, image);
        image.setOnClickListener(v -> {
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        markers.add(marker);
        place(marker);
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus next = update.applyTo(status, view.getWidth(), view.getHeight());
        status = next;
        for (Marker marker : markers) place(marker);
        final OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onMapStatusChangeStart(next);
                listener.onMapStatusChange(next);
                listener.onMapStatusChangeFinish(next);
            });
        }
    }

    private void place(Marker marker) {
        // Latitude is turned into pixels at the same linear rate as longitude here. The map
        // Baidu's SDK draws uses a Mercator projection, so away from the equator a marker sits
        // closer to the centre vertically than the real SDK would put it.
        double pixelsPerDegree = 256.0 * Math.pow(2, status.zoom) / 360.0;
        marker.view.setTranslationX((float) ((marker.position.longitude - status.target.longitude) * pixelsPerDegree));
        marker.view.setTranslationY((float) ((status.target.latitude - marker.position.latitude) * pixelsPerDegree));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> inside = new ArrayList<>();
        if (bounds.northeast == null) return inside;
        for (Marker marker : markers) {
            LatLng p = marker.position;
            if (p != null && p.latitude <= bounds.northeast.latitude && p.latitude >= bounds.southwest.latitude
                    && p.longitude <= bounds.northeast.longitude && p.longitude >= bounds.southwest.longitude) {
                inside.add(marker);
            }
        }
        return inside;
    }

    void touched(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (dx != 0 || dy != 0) {
                double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
                LatLng t = status.target;
                setMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(t.latitude + dy * degreesPerPixel, t.longitude - dx * degreesPerPixel)));
            }
        }
    }

    void destroy() {
        markers.clear();
        statusListener = null;
        touchListener = null;
        markerClickListener = null;
    }
}

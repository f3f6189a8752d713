/*
 * Builds and holds the shared caches, task pools and map subsystems, and passes itself to the
 * subsystems so they can reach each other. The caches and pools are created first because the
 * Options constructor sets the cache sizes and setMapListener attaches handlers to all three
 * pools.
 */
package com.renvinor.components;

import com.renvinor.cache.CompressedMemoryCache;
import com.renvinor.cache.PersistentCache;
import com.renvinor.cache.RetrievingTiles;
import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.layers.Layers;
import com.renvinor.renderers.MapRenderers;
import com.renvinor.tasks.CancelableThreadPoolExecutor;
import com.renvinor.tasks.TaskPoolThreadFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A class that holds the instances of all components used by mapView.
 */
public class Components {
    public final TextureMemoryCache textureMemoryCache;
    public final CompressedMemoryCache compressedMemoryCache;
    public final PersistentCache persistentCache;
    public final RetrievingTiles retrievingTiles;

    public final CancelableThreadPoolExecutor rasterTaskPool;
    public final CancelableThreadPoolExecutor vectorTaskPool;

    public final CancelableThreadPoolExecutor rendererTaskPool;

    public final Layers layers;
    public final Constraints constraints;
    public final Options options;
    public final MapRenderers mapRenderers;

    public Components() {
        textureMemoryCache = new TextureMemoryCache();
        compressedMemoryCache = new CompressedMemoryCache();
        persistentCache = new PersistentCache();
        retrievingTiles = new RetrievingTiles();

        // One thread with a one-slot queue, so at most one raster task runs and one can wait.
        rasterTaskPool = new CancelableThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(1),
                new TaskPoolThreadFactory("General"));
        // A ThreadPoolExecutor adds threads past the core one, up to the processor count, only
        // when the one-slot queue is full; the zero keep-alive lets those extra threads end as
        // soon as they are idle.
        vectorTaskPool = new CancelableThreadPoolExecutor(1, Runtime.getRuntime().availableProcessors(),
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(1),
                new TaskPoolThreadFactory("General"));
        // Two fixed threads; with the unbounded queue, tasks are never turned away for lack of
        // queue space and no thread beyond the two is started.
        rendererTaskPool = new CancelableThreadPoolExecutor(2, 2,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new TaskPoolThreadFactory("Renderer"));

        layers = new Layers(this);
        constraints = new Constraints(this);
        options = new Options(this);
        mapRenderers = new MapRenderers(this);
    }
}

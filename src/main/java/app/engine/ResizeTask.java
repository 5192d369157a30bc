package app.engine;

public final class ResizeTask implements Runnable {
    public final int width;
    public final int height;

    public ResizeTask(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        int width = this.width;
        int height = this.height;
        // During a locked stroke the size is only stored in pendingWidth and pendingHeight. The live
        // document size stays unchanged.
        if (BrushEngine.locked) {
            BrushEngine.pendingWidth = width;
            BrushEngine.pendingHeight = height;
        } else {
            BrushEngine.setDocumentSize(width, height);
        }
    }
}

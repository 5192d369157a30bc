package commentframe

/** The comment-frame upload screen's view model, under the name the upload callbacks import. */
typealias UploadCommentFrameViewModel = gif.export.GifExporter

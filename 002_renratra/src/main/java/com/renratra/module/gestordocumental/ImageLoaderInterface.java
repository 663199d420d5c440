package com.renratra.module.gestordocumental;

import java.io.IOException;

/** Gives the thumbnail of a stored file; null when the file has none (e.g. a PDF). */
public interface ImageLoaderInterface {

  enum ThumbnailType { THUMBNAIL_SMALL, THUMBNAIL_LARGE }

  Thumbnail getThumbnailDataByID(Integer fileID, ThumbnailType type) throws IOException;
}

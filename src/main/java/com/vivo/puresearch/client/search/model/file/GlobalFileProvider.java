package com.vivo.puresearch.client.search.model.file;

import androidx.core.content.FileProvider;

/**
 * Shares the files found by local search with the app that opens them
 * (authority com.vivo.puresearch.fileprovider, paths in res/xml/global_file_paths.xml).
 */
public class GlobalFileProvider extends FileProvider {
}

/*
 * Listener for SD-card events forwarded by LogicWiFi: download progress, file-list pages, and
 * record and picture counts.
 */
package com.zenvevan.lginterface;

import com.zenvevan.lgwifilib.LogicWiFi;

public interface SdcardFileNoteCallback {
    public void downloadInfo( int Even, byte FileType, int FileId, long FileSize, long RecvSize, String FileName);
    public void sdFileListInfo( LogicWiFi.lgSdCarFileNode[] NodeArray, int Even, byte NodeType, int NodeNum);
    public void sdBaseInfo( int RecCount, int PicCount);
}

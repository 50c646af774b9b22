package com.fenmevik.transfer.listener;

import com.fenmevik.transfer.TransferItem;

/**
 * @details 전송과 관련하여 발생하는 이벤트를 처리를 정의한 리스너
 */
public interface TransferListener {

    /** 전송이 완료되었을 때 호출 */
    public void onComplete(TransferItem transferItem);
    /** 전송이 취소되었을 때 호출 */
    public void onCancel(TransferItem transferItem);
    /** 전송이 끝나면 호출(완료, 취소 모두 포함) */
    public void onFinished(TransferItem transferItem);
}

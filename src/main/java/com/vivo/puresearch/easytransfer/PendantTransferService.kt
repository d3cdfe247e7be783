package com.vivo.puresearch.easytransfer

import com.vivo.easytransfer.service.EasyTransferService

/**
 * 悬浮球数据迁移service
 */
class PendantTransferService : EasyTransferService() {
}

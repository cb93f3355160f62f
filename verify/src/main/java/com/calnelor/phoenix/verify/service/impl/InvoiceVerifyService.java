/*
 * Records invoice verification requests, sends them to a remote tax service, and reads stored
 * verification rows back. requestVerify reads the "verifyChannel" switch and routes "0" to
 * invoiceVerifyHandle; any other value uses its own path through initVerifyData,
 * taxTools.sendVerify and saveVerifyResult. Both paths follow the same order. First, in a new
 * transaction, they write the task and invoice rows with VERIFY_SEND_FAIL status, calling
 * operateInvoiceVerifyTask with false so the task row is inserted. Then they send the request.
 * Last, in another new transaction, they rewrite both rows by primary key with the outcome. The
 * query methods find invoice rows by invoice elements or task id, task rows by task id, and item
 * rows by invoice id.
 */
package com.calnelor.phoenix.verify.service.impl;

import com.google.common.base.Stopwatch;
import com.calnelor.general.core.collect.annotation.Collect;
import com.calnelor.general.core.collect.enums.EventSimpleName;
import com.calnelor.general.core.collect.support.CollectHolder;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.enums.StatusEnum;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.tools.transaction.TransactionServiceInvoker;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyResponse;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.common.mapstruct.InvoiceEntityMapper;
import com.calnelor.phoenix.verify.common.mapstruct.VerifyMapper;
import com.calnelor.phoenix.verify.common.tools.InvoiceUtils;
import com.calnelor.phoenix.verify.common.tools.TaxTools;
import com.calnelor.phoenix.verify.config.SwitcherSettings;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceDao;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceItemDao;
import com.calnelor.phoenix.verify.repository.dao.VryTaskDao;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceExample;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemExample;
import com.calnelor.phoenix.verify.repository.model.VryTaskEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskExample;
import com.calnelor.purchaser.common.utils.CommonUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceVerifyService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyService.class);

    @Autowired
    private VryInvoiceDao vryInvoiceDao;

    @Autowired
    private TaxTools taxTools;

    @Autowired
    private SwitcherSettings switcherSettings;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private TransactionServiceInvoker transactionServiceInvoker;

    @Autowired
    private VryTaskDao vryTaskDao;

    /**
     * Builds the invoice row entity from the bean, status, remark and task id in
     * operateInvoiceVerify.
     */
    @Autowired
    private InvoiceEntityMapper invoiceEntityMapper;

    @Autowired
    private VryInvoiceItemDao vryInvoiceItemDao;

    /**
     * Builds the remote request in requestVerify's non-"0" channel path; invoiceVerifyHandle
     * builds its request by hand.
     */
    @Resource
    private VerifyMapper verifyMapper;

    /**
     * 采查单请求验真.
     * @param processerBean bean
     * @param originInvoiceId 原验真发票主键, 为空时新建
     * @return Response
     */
    @Collect(eventName = EventSimpleName.VERIFY)
    public Response requestVerify(ProcesserBean processerBean, Long originInvoiceId) {
        // The lookup yields null when the key is absent, and "0".equalsIgnoreCase(null) is false,
        // so a missing switch also takes the path below rather than invoiceVerifyHandle.
        String channel = MapUtils.getString(switcherSettings.getMap(), "verifyChannel");
        // A given originInvoiceId means an invoice row already exists and is updated instead of
        // inserted.
        boolean isExistVerify = null != originInvoiceId;
        log.info("requestVerify channel[{}] originInvoiceId[{}] invoiceNo[{}]", channel, originInvoiceId, processerBean.getInvoiceNo());
        if ("0".equalsIgnoreCase(channel)) {
            return invoiceVerifyHandle(processerBean, isExistVerify, originInvoiceId);
        }
        // Each request gets a fresh task row, even when the invoice row is reused.
        Long taskKeyId = idGenerator.nextId();
        // orElse evaluates its argument, so a new id is drawn on every call; it is used only when
        // originInvoiceId is null.
        Long verifyInvoiceId = Optional.ofNullable(originInvoiceId).orElse(idGenerator.nextId());
        // The initial rows are committed in their own transaction before the remote call, so a
        // missing response or a later failure leaves them with VERIFY_SEND_FAIL status.
        initVerifyData(processerBean, isExistVerify, taskKeyId, verifyInvoiceId);
        TaxVerifyRequest taxVerifyRequest = verifyMapper.convertVerifyRequest(processerBean, verifyInvoiceId);
        TaxVerifyResponse taxVerifyResponse = taxTools.sendVerify(taxVerifyRequest);
        return saveVerifyResult(taskKeyId, verifyInvoiceId, processerBean, taxVerifyResponse);
    }

    /**
     * Inserts the task row and inserts or updates the invoice row with the same verifyInvoiceId as
     * both keys, so the row is inserted under it when new and updated under it when reused.
     * callNewTx runs the work in its own transaction.
     */
    private void initVerifyData(ProcesserBean processerBean, boolean isExistVerify, Long taskKeyId, Long verifyInvoiceId) {
        // 初始化验真数据
        transactionServiceInvoker.callNewTx(() -> {
            int verifyStatus = VerifyStatus.VERIFY_SEND_FAIL.code();
            Stopwatch stopwatch = Stopwatch.createStarted();
            operateInvoiceVerifyTask(false, taskKeyId, "", processerBean, verifyStatus, VerifyStatus.VERIFY_SEND_FAIL.message());
            // rows is the affected-row count from the invoice insert or update, logged only.
            int rows = operateInvoiceVerify(isExistVerify, verifyInvoiceId, verifyInvoiceId, processerBean, verifyStatus, VerifyStatus.VERIFY_SEND_FAIL.message(), "", "");
            stopwatch.stop();
            log.info("requestVerify invoiceNo:{} taskKeyId:{},verifyInvoiceId:{},initSuc:{},cost:[{}]", processerBean.getInvoiceNo(), taskKeyId, verifyInvoiceId, rows, stopwatch.toString());
        });
    }

    private Response saveVerifyResult(Long taskKeyId, Long verifyInvoiceId, ProcesserBean processerBean, TaxVerifyResponse taxVerifyResponse) {
        // With no response, neither the rows nor the collect record are touched, and the caller
        // gets FAIL with an empty message.
        if (null == taxVerifyResponse) {
            log.warn("requestVerify taxVerifyResponse is null");
            return Response.from(VerifyStatus.FAIL.code(), "");
        }
        log.info("requestVerify taskKeyId:{},verifyInvoiceId:{},taxVerifyResponse:{}{}"
                , taskKeyId, verifyInvoiceId, taxVerifyResponse.getCode(), taxVerifyResponse.getResult());
        String message = taxVerifyResponse.getMessage();
        // The constant is on the left, so a null response code counts as a failed request.
        boolean reqSuc = VryConstant.VERIFY_REQUEST_SUCCESS_CODE.equals(taxVerifyResponse.getCode());
        // Success moves the rows to VERIFY_ING with that status's own message; failure keeps
        // VERIFY_SEND_FAIL but replaces the remark with the remote message.
        final int verifyStatus = reqSuc
                ? VerifyStatus.VERIFY_ING.code()
                : VerifyStatus.VERIFY_SEND_FAIL.code();
        final String verifyMsg = reqSuc
                ? VerifyStatus.VERIFY_ING.message()
                : message;

        // On success the remote result is recorded as the task id and the invoice id as the
        // message id; on failure the error is recorded as "code:message", for example "E01:busy".
        if (reqSuc) {
            CollectHolder.put(CollectHolder.get().taskId(taxVerifyResponse.getResult()).msgId(GeneralUtil.asString(verifyInvoiceId)).status(StatusEnum.SUCCESS.getValue().toString()));
        } else {
            CollectHolder.put(CollectHolder.get().status(StatusEnum.FAILED.getValue().toString()).addRemoteErrors(taxVerifyResponse.getCode() + ":" + taxVerifyResponse.getMessage()));
        }

        try {

            // Operator and tenant are added before the transaction, so they reach the collect
            // record even when the update below throws.
            CollectHolder.put(CollectHolder.get()
                    .userUniqId(GeneralUtil.asString(processerBean.getOperatorId()))
                    .userName(processerBean.getOperatorName())
                    .tenantId(GeneralUtil.asString(processerBean.getVerifyGroupId())));

            // 初始化验真数据状态更新
            transactionServiceInvoker.callNewTx(() -> {
                Stopwatch stopwatch = Stopwatch.createStarted();
                operateInvoiceVerifyTask(true, taskKeyId, taxVerifyResponse.getResult(), processerBean, verifyStatus, verifyMsg);
                // The remote result is stored as the invoice row's task id; the status detail is
                // empty on success and the remote code on failure.
                int rows = operateInvoiceVerify(true, verifyInvoiceId, verifyInvoiceId, processerBean, verifyStatus, verifyMsg, taxVerifyResponse.getResult(), reqSuc ? "" : taxVerifyResponse.getCode());
                stopwatch.stop();
                log.info("requestVerify taskKeyId:{},verifyInvoiceId:{},createSuc:{},cost:[{}]", taskKeyId, verifyInvoiceId, rows, stopwatch.toString());
            });
        } catch (Exception e) {
            // The exception message goes into the collect record and the full bean and response
            // are logged before returning.
            CollectHolder.put(CollectHolder.get().addErrors(e.getMessage()));
            log.error("requestVerify taskKeyId:{},verifyInvoiceId:{},createError:{} {}"
                    , taskKeyId, verifyInvoiceId, JsonUtil.toJsonString(processerBean), taxVerifyResponse, e);
            // The rows keep their VERIFY_SEND_FAIL status without the task id, so this is a failure.
            return Response.from(VerifyStatus.FAIL.code(), VerifyStatus.EXCEPTION.message());
        }
        // Invoice identity and channel are added to the collect record only when the status update
        // did not throw.
        CollectHolder.put(CollectHolder.get().addInvoice(processerBean.getInvoiceType(), processerBean.getInvoiceCode(), processerBean.getInvoiceNo())
                .channel(VerifyOrigEnum.converDescByCode(processerBean.getVerifyOrig())));
        // On success the caller receives the invoice row id as data; on failure, the remote
        // message.
        return reqSuc ? Response.ok(VerifyStatus.SUCCESS.message(), verifyInvoiceId)
                : Response.from(VerifyStatus.FAIL.code(), message);
    }

    /**
     * invoiceVerifyHandle 逻辑处理
     *
     * @param processerBean     入参
     * @param isExistVerify     存在原验真发票为true, 不存在为false
     * @param originInvoiceId   invoiceId
     * @return Response
     */
    public Response invoiceVerifyHandle(ProcesserBean processerBean, boolean isExistVerify, Long originInvoiceId) {
        // Same flow as requestVerify's other path, but here the request is built field by field
        // and the ids are chosen differently.
        log.info("invoiceVerifyHandle执行验真逻辑,入参:{},isExistVerify:{},originInvoiceId:{}", processerBean, isExistVerify, originInvoiceId);
        // Two ids are always drawn: one for the task row and one for a possible new invoice row.
        final Long taskKeyId = idGenerator.nextId();
        final Long verifyKeyId = idGenerator.nextId();
        // For a new invoice the row is inserted under verifyKeyId and every later update uses that
        // id. For an existing one, updates use originInvoiceId and verifyKeyId goes unused.
        // Example: origin null, verifyKeyId 42 means insert 42, update 42, return 42.
        Long finalOriginInvoiceId = isExistVerify ? originInvoiceId : verifyKeyId;

        //初始化验真数据
        transactionServiceInvoker.callNewTx(() -> {
            //初始化验真请求数据
            operateInvoiceVerifyTask(false, taskKeyId, "", processerBean, VerifyStatus.VERIFY_SEND_FAIL.code(), VerifyStatus.VERIFY_SEND_FAIL.message());
            // The update branch of operateInvoiceVerify keys on finalOriginInvoiceId, and the
            // insert branch keys on verifyKeyId; these are equal when isExistVerify is false.
            operateInvoiceVerify(isExistVerify, verifyKeyId, finalOriginInvoiceId, processerBean, VerifyStatus.VERIFY_SEND_FAIL.code(), VerifyStatus.VERIFY_SEND_FAIL.message(),"","");
        });

        //发送验真请求
        TaxVerifyRequest taxVerifyRequest = new TaxVerifyRequest();
        // Null amounts become empty strings and a null group id becomes "0". customerNo carries
        // the invoice row id, not the bean's customer number.
        taxVerifyRequest.setSellerTaxNo(processerBean.getSellerTaxNo())
                .setAmountWithTax(NullableUtil.toStringValue(processerBean.getAmountWithTax(),StringUtils.EMPTY))
                .setAmount(NullableUtil.toStringValue(processerBean.getAmountWithoutTax(),StringUtils.EMPTY))
                .setInvoiceNo(processerBean.getInvoiceNo()).setInvoiceCode(processerBean.getInvoiceCode())
                .setCheckCode(processerBean.getCheckCode()).setPaperDrewDate(processerBean.getPaperDrewDate())
                .setCustomerNo(NullableUtil.toStringValue(finalOriginInvoiceId,StringUtils.EMPTY))
                .setTenantCode(NullableUtil.toStringValue(processerBean.getVerifyGroupId(),"0"));

        // The initial rows were committed above, before this remote call.
        TaxVerifyResponse taxVerifyResponse = taxTools.sendVerify(taxVerifyRequest);
        // As in saveVerifyResult, with no remote response the initial rows keep their
        // VERIFY_SEND_FAIL status and the caller gets FAIL with an empty message.
        if (null == taxVerifyResponse) {
            log.warn("invoiceVerifyHandle taxVerifyResponse is null");
            return Response.from(VerifyStatus.FAIL.code(), "");
        }
        // The remote message is used as the remark and the caller's message in the failure branch
        // below.
        String message = taxVerifyResponse.getMessage();

        //发送成功,更新发送成功状态
        if (VryConstant.VERIFY_REQUEST_SUCCESS_CODE.equals(taxVerifyResponse.getCode())) {
            transactionServiceInvoker.callNewTx(() -> {
                operateInvoiceVerifyTask(true, taskKeyId, taxVerifyResponse.getResult(), processerBean, VerifyStatus.VERIFY_ING.code(), VerifyStatus.VERIFY_ING.message());
                operateInvoiceVerify(true, verifyKeyId, finalOriginInvoiceId, processerBean, VerifyStatus.VERIFY_ING.code(), VerifyStatus.VERIFY_ING.message(), taxVerifyResponse.getResult(), "");
            });
            // The returned id equals finalOriginInvoiceId in both cases, which is the row that was
            // just updated.
            return Response.ok(VerifyStatus.SUCCESS.message(), !isExistVerify ? verifyKeyId : originInvoiceId);
        }

        //发送失败,更新失败状态
        log.info("invoiceVerifyHandle验真请求发送失败,发票号码:{},发票代码:{},失败原因:{}",
                taxVerifyRequest.getInvoiceNo(), taxVerifyRequest.getInvoiceCode(), message);

        // On failure both rows keep VERIFY_SEND_FAIL, the remark becomes the remote message, and
        // the invoice row stores the remote code as its status detail.
        transactionServiceInvoker.callNewTx(() -> {
            operateInvoiceVerifyTask(true,taskKeyId, taxVerifyResponse.getResult(),processerBean,VerifyStatus.VERIFY_SEND_FAIL.code(),message);
            operateInvoiceVerify(true,verifyKeyId,finalOriginInvoiceId, processerBean, VerifyStatus.VERIFY_SEND_FAIL.code(), message,taxVerifyResponse.getResult(),taxVerifyResponse.getCode());

        });
        return Response.from(VerifyStatus.FAIL.code(),message);
    }


    /**
     * 发票验真任务历史表.
     *
     * @param taskId          任务id
     * @param processerBean   参数
     * @param verifyStatus    验真状态
     * @param verifyRemark    验真返回消息
     */
    public void operateInvoiceVerifyTask(boolean isExistVerify, Long id, String taskId, ProcesserBean processerBean, int verifyStatus, String verifyRemark) {
        // With isExistVerify false a new task row is inserted with failed handle flags and creator
        // data. With true, the row with this id is updated to successful handle flags and the
        // given status.
        VryTaskEntity taskEntity = new VryTaskEntity();
        taskEntity.setId(id);
        taskEntity.setTaskid(taskId);
        // customerNo comes from the bean here, unlike the request in invoiceVerifyHandle, which
        // sends the invoice row id.
        taskEntity.setCustomerNo(processerBean.getCustomerNo());
        taskEntity.setVerifyStatus(verifyStatus);
        taskEntity.setVerifyRemark(verifyRemark);
        taskEntity.setVerifyOrig(processerBean.getVerifyOrig());
        if (!isExistVerify) {
            taskEntity.setHandleFlag(VerifyStatus.HANDLE_FAIL.code());
            taskEntity.setHandleRemark(VerifyStatus.HANDLE_FAIL.message());
            taskEntity.setHandleResultFlag(VerifyStatus.HANDLE_RESULT_FAIL.code());
            taskEntity.setHandleResultRemark(VerifyStatus.HANDLE_RESULT_FAIL.message());
            taskEntity.setHandleTime(DateUtil.now());
            // The fields set after this copy hold whatever the copy brought over from the bean.
            CommonUtils.copyProperties(processerBean, taskEntity);
            taskEntity.setMqStatus(VerifyStatus.MQ_OUT.code());
            taskEntity.setCreateUserName(processerBean.getOperatorName());
            taskEntity.setCreateUserId(processerBean.getOperatorId());
            taskEntity.setCreateTime(DateUtil.now());
            taskEntity.setTenantId(processerBean.getVerifyGroupId());
            vryTaskDao.insertSelective(taskEntity);
        } else {
            // Counts this request on top of the bean's count for today; for example, 2 becomes 3.
            taskEntity.setTodayVerifyNums(processerBean.getTodayNums() + 1);
            taskEntity.setHandleFlag(VerifyStatus.HANDLE_SUCCESS.code());
            taskEntity.setHandleRemark(VerifyStatus.HANDLE_SUCCESS.message());
            taskEntity.setHandleResultFlag(VerifyStatus.HANDLE_RESULT_SUCCESS.code());
            taskEntity.setHandleResultRemark(VerifyStatus.HANDLE_RESULT_SUCCESS.message());
            taskEntity.setHandleResultTime(DateUtil.now());
            // A selective update writes only non-null fields, so creator data and create time from
            // the insert are kept.
            vryTaskDao.updateByPrimaryKeySelective(taskEntity);
        }
    }

    /**
     * 验真后数据更新
     *
     * @param verifyKeyId       验真主键
     * @param originInvoiceId   发票主键
     * @param processerBean     参数
     * @param verifyStatus      验真状态码
     * @param verifyRemark      验真描述
     */
    public int operateInvoiceVerify(boolean isExistVerify, Long verifyKeyId, Long originInvoiceId, ProcesserBean processerBean, int verifyStatus, String verifyRemark, String taskId, String verifyStatusDetail) {
        // Every write marks the row as not deleted and stamps the update time.
        VryInvoiceEntity invoiceEntity = invoiceEntityMapper.convertToInvoiceEntity(processerBean, verifyStatus, verifyRemark, taskId);
        invoiceEntity.setDelFlag(0);
        invoiceEntity.setUpdateTime(DateUtil.now());
        // The verify property needs non-whitespace text, while any non-empty file URL, even
        // whitespace only, is copied to the OFD URL.
        if (StringUtils.isNotBlank(processerBean.getVerifyProperty())) {
            invoiceEntity.setVerifyProperty(processerBean.getVerifyProperty());
        }
        if (StringUtils.isNotEmpty(processerBean.getFileUrl())) {
            invoiceEntity.setOfdUrl(processerBean.getFileUrl());
        }
        // Inserts use verifyKeyId and set the create time, but not the status detail; updates use
        // originInvoiceId. Both return the affected-row count.
        if (!isExistVerify) {
            invoiceEntity.setId(verifyKeyId);
            invoiceEntity.setCreateTime(DateUtil.now());
            return vryInvoiceDao.insertSelective(invoiceEntity);
        }
        invoiceEntity.setId(originInvoiceId);
        // With a selective update, an empty string detail is still written and clears an earlier
        // code, while a null detail would leave it.
        invoiceEntity.setVerifyStatusDetail(verifyStatusDetail);
        return vryInvoiceDao.updateByPrimaryKeySelective(invoiceEntity);
    }

    /**
     * 查询验真发票
     *
     * @return VryInvoiceEntity
     */
    public VryInvoiceEntity queryVryInvoice(String invoiceCode, String invoiceNo, String paperDrewDate, BigDecimal amountWithoutTax, String checkCode, Long verifyUserId, String sellerTaxNo, BigDecimal amountWithTax) {
        // Matches invoice code, number and drawing date. Which further elements must match depends
        // on the need-element value derived from the invoice code. Any other value adds no further
        // criteria.
        VryInvoiceExample vryInvoiceExample = new VryInvoiceExample();
        VryInvoiceExample.Criteria criteria = vryInvoiceExample.createCriteria();
        criteria.andInvoiceCodeEqualTo(invoiceCode).andInvoiceNoEqualTo(invoiceNo).andPaperDrewDateEqualTo(paperDrewDate);
        String needElement = InvoiceUtils.getVerifyNeedElementByCode(invoiceCode);
        // A null amount without tax is matched as zero.
        BigDecimal amountWithoutTaxNew = NullableUtil.toBigDecimalValue(amountWithoutTax, BigDecimal.ZERO);
        if (VryConstant.NEED_AMOUNT.equals(needElement)) {
            criteria.andAmountWithoutTaxEqualTo(amountWithoutTaxNew);
        } else if (VryConstant.NEED_CHECKCODE.equals(needElement)) {
            // The check code is matched as a suffix; "123456" matches a stored value ending in
            // 123456.
            criteria.andCheckCodeLike("%" + checkCode);
        } else if (VryConstant.ALL_NEED.equals(needElement)) {
            criteria.andAmountWithoutTaxEqualTo(amountWithoutTaxNew);
            criteria.andCheckCodeLike("%" + checkCode);
        } else if (VryConstant.NEED_AMOUNT_TAXNO.equals(needElement)) {
            // This case matches seller tax number and amount with tax, not amount without tax or
            // check code.
            criteria.andSellerTaxNoEqualTo(sellerTaxNo);
            criteria.andAmountWithTaxEqualTo(amountWithTax);
        }
        // The creator filter applies only when a user id is given, so null searches across all
        // users.
        if (verifyUserId != null) {
            criteria.andCreateUserIdEqualTo(verifyUserId);
        }
        criteria.andDelFlagEqualTo(0); //未删除
        // Rows are ordered by id descending, so the first matching row is the one with the highest
        // id.
        vryInvoiceExample.setOrderByClause("id desc");
        return vryInvoiceDao.selectOneByExample(vryInvoiceExample);
    }


    /**
     * 通过taskid查询验真发票
     *
     * @param taskId
     * @return VryInvoiceEntity
     */
    public VryInvoiceEntity queryInvoicesByTaskId(String taskId) {
        // Only rows not marked deleted are considered.
        VryInvoiceExample vryInvoiceExample = new VryInvoiceExample();
        vryInvoiceExample.createCriteria().andTaskidEqualTo(taskId).andDelFlagEqualTo(0);
        return vryInvoiceDao.selectOneByExample(vryInvoiceExample);

    }

    /**
     * 通过taskid查询验真任务信息
     *
     * @param taskId
     * @return VryTaskEntity
     */
    public VryTaskEntity queryTaskInfoByTaskId(String taskId) {
        // Task rows are matched on task id alone, with no deleted-flag filter.
        VryTaskExample vryTaskExample = new VryTaskExample();
        vryTaskExample.createCriteria().andTaskidEqualTo(taskId);
        return vryTaskDao.selectOneByExample(vryTaskExample);
    }

    /**
     * 验真发票明细数据
     *
     * @param invoiceId
     */
    public List<VryInvoiceItemEntity> getVryInvoiceItem(Long invoiceId) {
        VryInvoiceItemExample vryInvoiceItemExample = new VryInvoiceItemExample();
        // An item's id column holds its invoice's id (item_id is the item's own key), so every
        // item of the invoice is returned.
        vryInvoiceItemExample.createCriteria().andIdEqualTo(invoiceId);
        // An id with no items gives the empty result of selectByExample.
        return vryInvoiceItemDao.selectByExample(vryInvoiceItemExample);
    }

}

/*
 * Records the results of invoice authenticity checks made by an external tax service, and sends
 * those results on to other systems. resolveVerifyResult takes a callback or a polled result,
 * either directly or through getVerifyResultByTaskId. It fills the invoice row through
 * setCallbackInvoiceValue and rewrites the invoice's item rows or vehicle row. It then publishes
 * the outcome to RabbitMQ queues for the pim and recg consumers, pushes a billing event, or sends
 * a failure message, and in its finally block it always updates the task row. doOfdVerify follows
 * a separate path: it submits an encoded OFD file and inserts a task row plus a new or refreshed
 * invoice row, which the later result callback completes.
 */
package com.calnelor.phoenix.verify.common.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.general.core.collect.annotation.Collect;
import com.calnelor.general.core.collect.enums.EventSimpleName;
import com.calnelor.general.core.collect.enums.Step;
import com.calnelor.general.core.collect.support.CollectContext;
import com.calnelor.general.core.collect.support.CollectHolder;
import com.calnelor.general.utils.enums.StatusEnum;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncVerifyMain;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncVerifyRequest;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.tools.enums.TaxWareStatusEnum;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.tools.util.NumberUtil;
import com.calnelor.phoenix.verify.bean.OfdCheckBean;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.bean.RecgVerifyResult;
import com.calnelor.phoenix.verify.bean.VerifyFailSendBean;
import com.calnelor.phoenix.verify.billing.BillingService;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdResponse;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetail;
import com.calnelor.phoenix.verify.client.model.MsInvoiceMain;
import com.calnelor.phoenix.verify.client.model.MsUserInfo;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.enums.OfdVerifyEnum;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.common.mapstruct.VerifyMapper;
import com.calnelor.phoenix.verify.config.Rule;
import com.calnelor.phoenix.verify.config.TransferSettings;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceDao;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceItemDao;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceVehicleDao;
import com.calnelor.phoenix.verify.repository.dao.VryTaskDao;
import com.calnelor.phoenix.verify.repository.daoext.InvoiceDetailDaoExt;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceExample;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceVehicleEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskExample;
import com.calnelor.phoenix.verify.service.impl.InvoiceVerifyService;
import com.calnelor.phoenix.verify.service.impl.ServiceTools;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.date.DateUtil;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 获取税件验真结果公共方法
 */
@Component
public class VerifyFunc {

    private static final Logger logger = LoggerFactory.getLogger(VerifyFunc.class);
    @Autowired
    private VryTaskDao vryTaskDao;
    @Autowired
    private VryInvoiceDao vryInvoiceDao;
    @Autowired
    private VryInvoiceVehicleDao vryInvoiceVehicleDao;
    @Autowired
    private VryInvoiceItemDao vryInvoiceItemDao;
    @Autowired
    private InvoiceDetailDaoExt invoiceDetailDaoExt;
    /**
     * Supplies fresh primary keys for item rows, task rows and new invoice rows, and a fresh
     * message id for each pim request.
     */
    @Autowired
    private IDGenerator idGenerator;

    /**
     * Used only for the recg result queue. Messages to pim go through rabbitTemplate, which lets
     * headers be set on each message.
     */
    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private TaxTools taxTools;

    @Autowired
    RabbitTemplate rabbitTemplate;

    @Autowired
    ServiceTools serviceTools;

    @Autowired
    VerifyMapper verifyMapper;

    @Autowired
    VerifyFileTools verifyFileTools;

    @Autowired
    InvoiceVerifyService invoiceVerifyService;

    @Autowired
    private BillingService billingService;

    /**
     * Holds the message-rewrite rules that sendFailReason applies to the verifyRemark header of
     * failure messages.
     */
    @Autowired
    private TransferSettings transferSettings;

    /**
     * Defaults to true when the property is absent. It gates the purchaser-permission check in
     * resolveVerifyResult, so with false every successful result goes on to pim.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    /**
     * Returns the tasks for one invoice code and number whose handle_result_time falls within the
     * current day, newest first. doOfdVerify uses only the size of this list, as the count of
     * checks made today.
     */
    public List<VryTaskEntity> listVryTasksToday(String invoiceCode, String invoiceNo) {
        VryTaskExample vryTaskExample = new VryTaskExample();
        vryTaskExample.createCriteria().andInvoiceCodeEqualTo(invoiceCode)
                .andInvoiceNoEqualTo(invoiceNo)
                .andHandleResultTimeBetween(DateUtil.getDayStart(new Date()), DateUtil.getDayEnd(new Date()));
        vryTaskExample.setOrderByClause("handle_result_time desc");
        return vryTaskDao.selectByExample(vryTaskExample);
    }

    /**
     * 更新任务表状态
     *
     * @param taxwareCode
     * @param message
     * @param taskId
     */
    public int updateTask(String taxwareCode, String message, String taskId) {
        // Only the fields set on this entity are filled, and it is applied to every row whose
        // taskid matches. The MQ status is reset on every call.
        VryTaskEntity taskEntity = new VryTaskEntity();
        //重置MQ状态
        taskEntity.setMqStatus(VerifyStatus.MQ_OUT.code());
        // A null code leaves the verify status unset. The success code also stamps the result
        // time. The in-progress code maps to VERIFY_ING, and every other code maps to VERIFY_FAIL.
        if (null != taxwareCode ) {
            if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(taxwareCode)) {
                taskEntity.setVerifyStatus(VerifyStatus.VERIFY_SUCCESS.code());
                taskEntity.setVerifyResultTime(DateUtil.now());
            } else if (TaxWareStatusEnum.VERIFY_ING.value().equals(taxwareCode)) {
                taskEntity.setVerifyStatus(VerifyStatus.VERIFY_ING.code());
            } else {
                taskEntity.setVerifyStatus(VerifyStatus.VERIFY_FAIL.code());

            }
        }
        // A null message leaves the remark unset, while an empty string is still written.
        if(null != message){
            taskEntity.setVerifyRemark(message);
        }

        VryTaskExample vryTaskExample = new VryTaskExample();
        VryTaskExample.Criteria criteria = vryTaskExample.createCriteria();
        criteria.andTaskidEqualTo(taskId);
        return vryTaskDao.updateByExampleSelective(taskEntity, vryTaskExample);
    }

    /**
     *更新车辆信息
     * @param invoiceId
     * @param userId
     * @param invoiceMain
     * @return
     */
    public int updateVehicle(Long invoiceId,
                             Long userId,
                             MsInvoiceMain invoiceMain){
        // The vehicle row uses the invoice id as its own key, so it is replaced by a delete
        // followed by an insert. Both the create stamps and the update stamps get the current user
        // and time, because the row is new each time.
        vryInvoiceVehicleDao.deleteByPrimaryKey(invoiceId);
       VryInvoiceVehicleEntity vehicleEntity = verifyMapper.convertMsInvoiceMainToVehicleEntity(invoiceMain);
        vehicleEntity.setId(invoiceId);
        vehicleEntity.setCreateUserId(userId);
        vehicleEntity.setCreateTime(DateUtil.now());
        vehicleEntity.setUpdateUserId(userId);
        vehicleEntity.setUpdateTime(DateUtil.now());
        return vryInvoiceVehicleDao.insertSelective(vehicleEntity);


    }

    /**
     * 更新发票明细信息
     *
     * @param invoiceId
     * @param userId
     * @param jsonArray
     */
    public void updateInvoiceItem(Long invoiceId, Long userId, JSONArray jsonArray) {
        // Replaces every item row of the invoice. All old rows are deleted first, so an empty
        // array leaves the invoice with no items. The array itself must not be null, because
        // size() is called on it.
        this.invoiceDetailDaoExt.deleteByInvoiceId(invoiceId);
        for (int j = 0; j < jsonArray.size(); j++) {
            JSONObject jsonObject = jsonArray.getJSONObject(j);
            MsInvoiceDetail invoiceDetail = JSON.parseObject(jsonObject.toJSONString(), MsInvoiceDetail.class);
            VryInvoiceItemEntity itemEntity = verifyMapper.convertInvoiceDetailToItemEntity(invoiceDetail);
            // Each item gets its own generated key, while the id field carries the parent invoice
            // id that deleteByInvoiceId matches on.
            itemEntity.setItemId(this.idGenerator.nextId());
            itemEntity.setId(invoiceId);
            itemEntity.setCreateUserId(userId);
            itemEntity.setCreateTime(DateUtil.now());
            itemEntity.setUpdateUserId(userId);
            itemEntity.setUpdateTime(DateUtil.now());
            vryInvoiceItemDao.insertSelective(itemEntity);
        }
    }

    /**
     * 对指定发票发起验真请求
     *
     * @param vryInvoiceEntity
     * @param processerBean
     */
    public Response vryInvoiceProcesser(VryInvoiceEntity vryInvoiceEntity, ProcesserBean processerBean) {
        // A null entity sends a null invoice id to requestVerify, and the processer bean is passed
        // through unchanged.
        return invoiceVerifyService.requestVerify(processerBean, Optional.ofNullable(vryInvoiceEntity).map(BaseEntity::getId).orElse(null));
    }


    /**
     * 封装更新发票主表返回的验真结果
     *
     * @param invoiceMain
     * @param invoiceId
     * @param taxwareCode
     * @param message
     * @param ofdCheckBean
     * @param vryInvoiceEntity
     * @return
     */
    public VryInvoiceEntity setCallbackInvoiceValue(MsInvoiceMain invoiceMain, Long invoiceId, String taxwareCode, String message,
                                                    OfdCheckBean ofdCheckBean, VryInvoiceEntity vryInvoiceEntity) {
        // Fills and returns the same entity it is given. The verify and invoice statuses are set
        // only on success; the remark, status detail, id and update time are set on every path. On
        // success the parsed result is first copied onto the entity by the mapper, and the steps
        // below then override selected fields.
        if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(taxwareCode)) {
            verifyMapper.convertTaxResultToEntity(invoiceMain, vryInvoiceEntity);

            // A download URL from the tax result is used only when the entity has no OFD URL yet,
            // so an OFD URL that is already stored is kept.
            if(StringUtils.isNotEmpty(invoiceMain.getOfdDownloadUrl())
            && StringUtils.isEmpty(vryInvoiceEntity.getOfdUrl())){
                vryInvoiceEntity.setOfdUrl(invoiceMain.getOfdDownloadUrl());
            }
            //按发票代码匹配发票类型
            InvoiceTypeEnum invoiceTypeEnum  = InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceMain.getInvoiceCode());
            // When the invoice code matches a known type, that type overwrites both the entity and
            // invoiceMain. Callers later branch on the type, to choose vehicle rows or item rows
            // and to apply the permission check.
            if(invoiceTypeEnum != null){
                vryInvoiceEntity.setInvoiceType(invoiceTypeEnum.value());
                invoiceMain.setInvoiceType(invoiceTypeEnum.value());
            }

            vryInvoiceEntity.setVerifyStatus(VerifyStatus.SUCCESS.code());
            // Later assignments win. For example, a normal invoice with redFlag 2 first gets
            // INVOICE_NORMAL here and then 3 at the redFlag check below. An all-electric invoice
            // with redFlag 1 gets 3 here and then 4 in the all-electric block. A tax status that
            // matches neither constant, with no red flag, leaves 0.
            if (VryConstant.TAX_INVOICE_CANCEL.equals(invoiceMain.getStatus())) {
                vryInvoiceEntity.setStatus(VerifyStatus.INVOICE_INVALID.code());
            } else if (Objects.equals(invoiceMain.getRedFlag(), 1)) {
                vryInvoiceEntity.setStatus(3);
            } else if (VryConstant.TAX_INVOICE_NORMAL.equals(invoiceMain.getStatus())) {
                vryInvoiceEntity.setStatus(VerifyStatus.INVOICE_NORMAL.code());
            } else {
                vryInvoiceEntity.setStatus(0);
            }
            // A cpyStatus of "1" takes priority over a ctStatus of "1", giving 2 and 1
            // respectively. With neither, the flag keeps whatever the mapper or the caller set.
            if (StringUtils.isNotEmpty(invoiceMain.getCpyStatus()) && "1".equals(invoiceMain.getCpyStatus())) {
                vryInvoiceEntity.setSpecialInvoiceFlag(2);
            } else if (StringUtils.isNotEmpty(invoiceMain.getCtStatus()) && "1".equals(invoiceMain.getCtStatus())) {
                vryInvoiceEntity.setSpecialInvoiceFlag(1);
            }
            // A goodsListFlag of "0" gives 2 and "1" gives 1. Any other value leaves the sale-list
            // flag as it was.
            if (StringUtils.isNotEmpty(invoiceMain.getGoodsListFlag()) && "0".equals(invoiceMain.getGoodsListFlag())) {
                vryInvoiceEntity.setSaleListFlag(2);
            } else if (StringUtils.isNotEmpty(invoiceMain.getGoodsListFlag()) && "1".equals(invoiceMain.getGoodsListFlag())) {
                vryInvoiceEntity.setSaleListFlag(1);
            }
            // Runs after the general status mapping, so for invoices that isAllEle accepts,
            // redFlag 1 and 2 override the earlier result.
            if (InvoiceUtils.isAllEle(invoiceMain.getInvoiceCode(), invoiceMain.getInvoiceNo())) {
                if (Objects.equals(invoiceMain.getRedFlag(), 1)) {
                    vryInvoiceEntity.setStatus(4);
                }
                if (Objects.equals(invoiceMain.getRedFlag(), 2)) {
                    vryInvoiceEntity.setStatus(3);
                }
            }
            // Applies to every invoice, so redFlag 2 always ends as 3 on the success path, unless
            // the OFD check further down overrides it.
            if (Objects.equals(invoiceMain.getRedFlag(), 2)) {
                vryInvoiceEntity.setStatus(3);

            }

        } else {
            // On failure the entity keeps its previous invoice status and fields, and only the
            // verify status changes.
            vryInvoiceEntity.setVerifyStatus(VerifyStatus.VERIFY_FAIL.code());
        }

        //ofd校验
        if (!ofdCheckBean.equals(new OfdCheckBean())) {
            // Skipped when the check bean equals a default-built one. A non-null checkComOfd is
            // stored plus one, for example 0 becomes 1, and null stays null.
            vryInvoiceEntity.setCompareStatus(ofdCheckBean.getCheckComOfd() == null ? null : ofdCheckBean.getCheckComOfd() + 1);
            vryInvoiceEntity.setCompareRemark(ofdCheckBean.getCheckComOfdInfo());
            // The OFD check status is applied last, so a cancel or normal result here overrides
            // the status worked out from the tax result. Any other value leaves the status
            // unchanged.
            if (VryConstant.TAX_INVOICE_CANCEL.equals(ofdCheckBean.getCheckStatus())) {
                vryInvoiceEntity.setStatus(VerifyStatus.INVOICE_INVALID.code());
            } else if (VryConstant.TAX_INVOICE_NORMAL.equals(ofdCheckBean.getCheckStatus())) {
                vryInvoiceEntity.setStatus(VerifyStatus.INVOICE_NORMAL.code());
            }
        }
        // These fields are written on both the success and the failure path. The id is forced to
        // invoiceId so that the primary-key update in resolveVerifyResult targets the right row.
        vryInvoiceEntity.setVerifyStatusDetail(taxwareCode);
        vryInvoiceEntity.setId(invoiceId);
        vryInvoiceEntity.setVerifyRemark(message);
        vryInvoiceEntity.setUpdateTime(DateUtil.now());
        return vryInvoiceEntity;
    }

    /**
     * 发送验真结果到pim
     *
     * @param invoiceEntity
     * @param vryTaskEntity
     * @param invoiceMain
     * @param ofdCheckBean
     */
    public void sendVryResultToPim(VryInvoiceEntity invoiceEntity, VryTaskEntity vryTaskEntity, MsInvoiceMain invoiceMain, OfdCheckBean ofdCheckBean) {
        // Builds the pim request from the stored invoice, the task's creator and creation time,
        // and the download and image URLs from the tax result. It then publishes the request to
        // topicExchange with routing key pim.req.verify.queue.
        MsPimInvoiceSyncVerifyRequest msPimRequest = new MsPimInvoiceSyncVerifyRequest();
        msPimRequest.setMsgId(idGenerator.nextId());
        // The request-source value is fixed and is not derived from the invoice or the task.
        msPimRequest.setReqFrom(21);

        // The task's creation time is passed as epoch milliseconds, so the task's create time must
        // be set.
        MsPimInvoiceSyncVerifyMain msPimVerifyMain = verifyMapper.convertToSendPimMain(invoiceEntity, vryTaskEntity.getCreateTime().getTime(),
                vryTaskEntity.getCreateUserId(), vryTaskEntity.getCreateUserName(),
                invoiceMain.getOfdImageUrl(), ofdCheckBean.getImageUrl());
        //增加pdf、xml、ofd地址
        if (StringUtils.isNotBlank(invoiceMain.getPdfDownloadUrl())) {
            // Each URL replaces the mapped value only when it is not blank, so blank URLs in the
            // result keep whatever the mapper produced.
            msPimVerifyMain.setPdfUrl(invoiceMain.getPdfDownloadUrl());
        }
        if (StringUtils.isNotBlank(invoiceMain.getOfdDownloadUrl())) {
            msPimVerifyMain.setOfdUrl(invoiceMain.getOfdDownloadUrl());
        }
        if (StringUtils.isNotBlank(invoiceMain.getXmlDownloadUrl())) {
            msPimVerifyMain.setXmlUrl(invoiceMain.getXmlDownloadUrl());
        }
        // An entity status of 0 is sent to pim as status 1. Any other status stays as mapped.
        if (invoiceEntity.getStatus() == 0) {
            msPimVerifyMain.setStatus(1);
        }
        //车票信息
        if (VerifyStatus.VERIFY_SUCCESS.code() == invoiceEntity.getVerifyStatus() && (InvoiceTypeEnum.VEHICLE.value().equals(invoiceMain.getInvoiceType()) || InvoiceTypeEnum.SECOND_HAND_CAR.value().equals(invoiceMain.getInvoiceType()))) {
            //车票信息,二手车信息
            convertToMsPimVerifyMain(invoiceMain, msPimVerifyMain);
        }

        //发票项目
        List<VryInvoiceItemEntity> vryInvoiceItem = invoiceVerifyService.getVryInvoiceItem(invoiceEntity.getId());

        // Items are read back from the database rather than from the response. resolveVerifyResult
        // therefore rewrites the item rows before calling this method, so that pim receives the
        // new items.
        msPimRequest.setInvoiceDetails(verifyMapper.convertInvoiceItems(vryInvoiceItem));
        msPimRequest.setInvoiceMain(msPimVerifyMain);

        // The body is plain-text JSON. The headers carry task, customer, origin, property, user
        // and group values, so consumers can route the message without parsing the body.
        rabbitTemplate.convertAndSend("topicExchange", "pim.req.verify.queue", JSONObject.toJSONString(msPimRequest), message -> {
            message.getMessageProperties().setHeader("taskId", invoiceEntity.getTaskid());
            message.getMessageProperties().setHeader("customerNo", vryTaskEntity.getCustomerNo());
            message.getMessageProperties().setHeader("verifyOrig", invoiceEntity.getVerifyOrig());
            message.getMessageProperties().setHeader("verifyProperty", invoiceEntity.getVerifyProperty());
            message.getMessageProperties().setHeader("verifyUserId", invoiceEntity.getUpdateUserId());
            message.getMessageProperties().setHeader("purchaserGroupId", invoiceEntity.getVerifyGroupId());
            message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
            return message;
        });
    }

    /**
     * 发送验真结果到recg
     *
     * @param invoiceEntity
     * @param invoiceMain
     */
    public void sendVryResultToRecg(VryInvoiceEntity invoiceEntity, MsInvoiceMain invoiceMain) {

        // Non-numeric purchaser and seller ids are replaced with "0" on the caller's entity
        // itself. The replacement is therefore also seen by the billing push and the pim message
        // that use the same entity afterwards.
        if (!NumberUtil.isValidLong(invoiceEntity.getPurchaserId())) {
            invoiceEntity.setPurchaserId("0");
        }
        if (!NumberUtil.isValidLong(invoiceEntity.getSellerId())) {
            invoiceEntity.setSellerId("0");
        }
        // The download and preview URLs come from the tax result rather than from the stored
        // entity.
        RecgVerifyResult recVerifyRequest = verifyMapper.convertToSendRecog(invoiceEntity);
        recVerifyRequest.setXmlDownloadUrl(invoiceMain.getXmlDownloadUrl());
        recVerifyRequest.setPreviewImageUrl(invoiceMain.getOfdImageUrl());
        recVerifyRequest.setOfdDownloadUrl(invoiceMain.getOfdDownloadUrl());
        recVerifyRequest.setPdfDownloadUrl(invoiceMain.getPdfDownloadUrl());
        logger.info("sendVryResultToRecg,开始时间:{}",System.currentTimeMillis());
        // Published with the routing key vry.resp.recg.queue, and without the extra headers that
        // the pim messages carry.
        rabbitmqService.sendByTopicExchange("vry.resp.recg.queue", JSONObject.toJSONString(recVerifyRequest));
    }

    /**
     * 解析获取的验真结果并调用发票主表更新
     *
     * @param jsonResponse
     * @param taxwareCode
     * @param message
     * @param taskId
     */
    @Collect(eventName = EventSimpleName.VERIFY, step = Step.RESPONSE)
    @Transactional(rollbackFor = RuntimeException.class)
    public boolean resolveVerifyResult(JSONObject jsonResponse, String taxwareCode, String message, String taskId, String interCustomerNo) {
        // Runs inside a transaction. Every exception in the main body is caught below: the
        // transaction is marked for rollback, and the failure is reported through the return value
        // and the collect context.
        CollectContext collectContext = CollectHolder.get().taskId(taskId).msgId(interCustomerNo);
        // invoiceMain stays an empty object unless the result is a success. The special-flag
        // defaults and the code rule below then work on empty data, and setCallbackInvoiceValue
        // ignores it on the failure path.
        MsInvoiceMain invoiceMain = new MsInvoiceMain();
        String messageStr = message;

        // Only a success code parses invoiceMain, which requires the response and its invoiceMain
        // object to be present. This parse runs outside the try block.
        if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(taxwareCode)) {
            
            invoiceMain = JSON.parseObject(jsonResponse.getJSONObject("invoiceMain").toJSONString(), MsInvoiceMain.class);

            // For second-hand car invoices with no amount-with-tax, the total price stands in, so
            // later steps always see an amount.
            if (InvoiceTypeEnum.SECOND_HAND_CAR.value().equals(invoiceMain.getInvoiceType()) && invoiceMain.getAmountWithTax() == null) {
                invoiceMain.setAmountWithTax(invoiceMain.getTotalPrice());
            }

            // The collect context records success with the invoice identity, or failure with the
            // remote message, before any database work is done.
            CollectHolder.put(collectContext.status(StatusEnum.SUCCESS.getValue().toString())
                    .addInvoice(invoiceMain.getInvoiceType(), invoiceMain.getInvoiceCode(), invoiceMain.getInvoiceNo()));
        } else {
            CollectHolder.put(collectContext.status(StatusEnum.FAILED.getValue().toString())
                    .addRemoteErrors(message));
        }

        // A null response gives a default-built bean, which setCallbackInvoiceValue then treats as
        // "no OFD check data". Missing keys become null fields.
        OfdCheckBean ofdCheckBean = null == jsonResponse ? new OfdCheckBean() : OfdCheckBean.builder()
                .checkComOfd(NullableUtil.toIntValue(jsonResponse.get("checkComOfd"),null))
                .checkComOfdInfo(NullableUtil.toStringValue(jsonResponse.get("checkComOfdInfo"),null))
                .checkRedFlag(NullableUtil.toIntValue(jsonResponse.get("checkRedFlag"),null))
                .checkStatus(NullableUtil.toIntValue(jsonResponse.get("checkStatus"),null))
                .centralTaxStatus(NullableUtil.toStringValue(jsonResponse.get("centralTaxStatus"),null))
                .imageUrl(NullableUtil.toStringValue(jsonResponse.get("imageUrl"),null)).build();


        //特殊业务处理
        invoiceMain.setSpecialInvoiceFlag(0);
        // These defaults are set before setCallbackInvoiceValue runs. That method may then
        // override the special and sale-list flags only on the entity, not on invoiceMain.
        invoiceMain.setSaleListFlag("0");
        // Terminal type "4" marks invoiceMain with special flag 3.
        if ("4".equals(invoiceMain.getTerminalType())) {
            invoiceMain.setSpecialInvoiceFlag(3);
        }
        //全电发票代码为空特殊处理
        if (StringUtils.isEmpty(invoiceMain.getInvoiceCode()) && StringUtils.isNotEmpty(invoiceMain.getInvoiceNo()) && invoiceMain.getInvoiceNo().length() ==20) {
            // A result with an empty code and a 20-character number, for example a number with no
            // code, is given the all-electric placeholder code. isAllEle and the type lookup then
            // receive a non-empty code.
            invoiceMain.setInvoiceCode(VryConstant.ALL_ELECTRIC_INVOICE);
        }
        // An empty customer number leaves id at 0, so the key lookup normally misses and the
        // taskId fallback is used. A non-numeric value throws, and the catch block below handles
        // it.
        long id =0;
        try {
            if(StringUtils.isNotEmpty(interCustomerNo)){
               id = Long.parseLong(interCustomerNo);
            }
            VryInvoiceEntity vryInvoiceEntity = this.vryInvoiceDao.selectByPrimaryKey(id);

            // When the key lookup misses, the invoice is found by taskId instead. A miss there too
            // leaves the entity null, and the method returns false further down.
            if(vryInvoiceEntity == null){
                CollectHolder.put(CollectHolder.get().addErrors("根据主键["+id+"]未查询到验真主表数据"));
                logger.info("根据主键[{}]未查询到验真主表数据",id);
                vryInvoiceEntity = invoiceVerifyService.queryInvoicesByTaskId(taskId);
                if(null == vryInvoiceEntity){
                    CollectHolder.put(CollectHolder.get().addErrors("根据任务编号["+taskId+"]未查询到验真任务表数据"));
                    logger.info("根据主键[{}]未查询到验真任务表数据",taskId);

                }
                logger.warn("requestVerify callback verifyInvoiceId:{} not found, taskKeyId:{} exist:{}",id,taskId,null != vryInvoiceEntity );
            }

            // Both the invoice row and the task row are needed. If either is missing, the method
            // returns false without writing the invoice, although the finally block still updates
            // the task.
            VryTaskEntity vryTaskEntity = invoiceVerifyService.queryTaskInfoByTaskId(taskId);

            if(null != vryInvoiceEntity) {
                if (null == vryTaskEntity) {
                    return false;
                }
                // Origin, group and creator are read before setCallbackInvoiceValue runs, so the
                // values used for routing and permission checks are the ones stored before the
                // result was applied.
                Long invoiceId = vryInvoiceEntity.getId();
                Integer verifyOrig = vryInvoiceEntity.getVerifyOrig();
                Long verifyGroupId = vryInvoiceEntity.getVerifyGroupId();
                Long userId = vryInvoiceEntity.getCreateUserId();
                //更新发票主表
                vryInvoiceEntity = setCallbackInvoiceValue(invoiceMain, invoiceId, taxwareCode, messageStr, ofdCheckBean, vryInvoiceEntity);
                // Writes the invoice first. The in-memory entity is then enriched with the taskid,
                // the origin and, when blank, the paper date from the task, for the messages that
                // follow.
                this.vryInvoiceDao.updateByPrimaryKeySelective(vryInvoiceEntity);

                vryInvoiceEntity.setTaskid(taskId);
                vryInvoiceEntity.setVerifyOrig(verifyOrig);
                if(StringUtils.isBlank(vryInvoiceEntity.getPaperDrewDate())) {
                    vryInvoiceEntity.setPaperDrewDate(vryTaskEntity.getPaperDrewDate());
                }

                //发送验真结果到recg:
                if (VerifyOrigEnum.RECOG.code() == verifyOrig) {
                    // Only invoices whose origin is recognition are forwarded to recg. The billing
                    // push below runs for every found invoice, whatever the outcome.
                    sendVryResultToRecg(vryInvoiceEntity, invoiceMain);
                }
                //推送消息到门户
                billingService.pushDataEvent(vryInvoiceEntity, taskId);

                // On success, vehicle invoices and second-hand car invoices refresh their vehicle
                // row and all other types refresh their item rows. This happens before the
                // permission check, so these rows are written even when the result is then
                // withheld from pim.
                if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(taxwareCode)) {
                    //更新发票项目或车票信息
                    if (InvoiceTypeEnum.VEHICLE.value().equals(vryInvoiceEntity.getInvoiceType()) || InvoiceTypeEnum.SECOND_HAND_CAR.value().equals(vryInvoiceEntity.getInvoiceType())) {
                        updateVehicle(invoiceId, userId, invoiceMain);
                    } else {
                        // The response must carry an invoiceDetails array here; a null array makes
                        // updateInvoiceItem throw, and the whole transaction is rolled back.
                        updateInvoiceItem(invoiceId, userId, jsonResponse.getJSONArray("invoiceDetails"));
                    }

                    // The blacklist check runs for every successful result, before the permission
                    // check.
                    serviceTools.judgmentBlack(invoiceMain, verifyGroupId, userId);
                    //校验接口验真账号是否有此发票权限
                    if (isCloud && !InvoiceTypeEnum.SECOND_HAND_CAR.value().equals(vryInvoiceEntity.getInvoiceType())
                            && !serviceTools.checkVerifyAuthority(verifyOrig, invoiceMain.getPurchaserTaxNo(), verifyGroupId, userId)) {
                        // When the cloud check fails, the result is not sent to pim. A failure
                        // message with a group-specific remark is sent instead.
                        logger.info("checkVerifyAuthority校验不通过,verifyOrigin:{},purchaserTaxNo:{},groupId:{},userId:{}", verifyOrig, invoiceMain.getPurchaserTaxNo(), verifyGroupId, userId);
                        String invoiceNo = vryInvoiceEntity.getInvoiceNo();
                        String invoiceCode = vryInvoiceEntity.getInvoiceCode();
                        String customerNo = vryTaskEntity.getCustomerNo();
                        // Reassigning messageStr changes the remark that the finally block writes
                        // to the task row, so the task shows the permission failure instead of the
                        // tax message.
                        messageStr = String.format("接口验真账号无此发票权限,当前租户:%s", verifyGroupId);
                        VerifyFailSendBean failSendBean = VerifyFailSendBean.builder().taxwareCode(taxwareCode).message(messageStr)
                                .taskId(taskId).verifyGroupId(verifyGroupId).verifyOrig(verifyOrig).invoiceNo(invoiceNo)
                                .invoiceCode(invoiceCode).userId(userId).verifyProperty(vryInvoiceEntity.getVerifyProperty())
                                .customerNo(customerNo).build();
                        // The method returns true, because processing completed and only the pim
                        // delivery was replaced by a failure notice.
                        sendFailReason(failSendBean);
                        return true;
                    }
                    //发送pim
                    sendVryResultToPim(vryInvoiceEntity, vryTaskEntity, invoiceMain, ofdCheckBean);
                } else if (!TaxWareStatusEnum.VERIFY_ING.value().equals(taxwareCode)) {
                    // Any code other than success or in-progress sends a failure message. An
                    // in-progress code sends nothing and only updates the task in the finally
                    // block.
                    String invoiceNo = vryInvoiceEntity.getInvoiceNo();
                    String invoiceCode = vryInvoiceEntity.getInvoiceCode();
                    String customerNo = vryTaskEntity.getCustomerNo();
                    VerifyFailSendBean failSendBean = VerifyFailSendBean.builder().taxwareCode(taxwareCode).message(messageStr)
                            .taskId(taskId).verifyGroupId(verifyGroupId).verifyOrig(verifyOrig).invoiceNo(invoiceNo)
                            .invoiceCode(invoiceCode).userId(userId).verifyProperty(vryInvoiceEntity.getVerifyProperty())
                            .customerNo(customerNo).build();
                    sendFailReason(failSendBean);
                }


            } else {
                // Reached only when neither the key nor the taskId finds an invoice.
                return false;
            }
        } catch (Exception e) {
            // Any exception in the try block is logged and recorded in the collect context. The
            // transaction is marked rollback-only, so the invoice, item and vehicle writes are
            // undone, and false is returned.
            logger.error("resolveVerifyResult解析验真结果处理异常", e);
            CollectHolder.put(CollectHolder.get().addErrors(e.getMessage()));
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        } finally {
            // Runs on every exit from the try block, including the early returns. Its own failure
            // is logged and recorded in the collect context, and it does not change the return
            // value.
            try {
                //更新税件任务表
                updateTask(taxwareCode, messageStr, taskId);
            } catch (Exception e) {
                logger.error("", e);
                CollectHolder.put(CollectHolder.get().addErrors("更新任务表" + e.getMessage()));
            }
        }
        // True means the result was applied, whether it was a success, in progress or a failure.
        return true;
    }


    /**
     * The body is JSON of the form {"code":-1,"message":original
     * message,"result":{invoiceNo,invoiceCode,taxwareCode}}. It is published to topicExchange with
     * routing key pim.req.verify.fail.queue.
     */
    private void sendFailReason(VerifyFailSendBean verifyFailSendBean) {
        Map<String, Object> map = Maps.newHashMap();
        Map<String, String> invoiceMap = Maps.newHashMap();
        map.put("code", -1);
        map.put("message", verifyFailSendBean.getMessage());
        invoiceMap.put("invoiceNo", verifyFailSendBean.getInvoiceNo());
        invoiceMap.put("invoiceCode", verifyFailSendBean.getInvoiceCode());
        invoiceMap.put("taxwareCode", verifyFailSendBean.getTaxwareCode());
        map.put("result", invoiceMap);
        String content = JSONObject.toJSONString(map);
        //按配置规则转换错误信息
        Optional<Rule> ruleOptional = transferSettings.getRules().stream().filter(t -> StringUtils.equals(verifyFailSendBean.getMessage(), t.getSource())).findAny();
        // The first rule found whose source equals the message exactly supplies the text. With no
        // match, the original message is used. Only the verifyRemark header gets the rewritten
        // text; the body keeps the original message.
        String vryMsg = ruleOptional.map(Rule::getTarget).orElse(verifyFailSendBean.getMessage());
        logger.info("税件返回查验失败推送发票池,失败原因:{},消息体:{}", vryMsg, content);
        // The headers repeat the invoice identity and add the task, customer, group, origin, user
        // and property, so consumers can route the message without parsing the body.
        rabbitTemplate.convertAndSend("topicExchange", "pim.req.verify.fail.queue", content, msg ->{
            msg.getMessageProperties().setHeader("invoiceNo", verifyFailSendBean.getInvoiceNo());
            msg.getMessageProperties().setHeader("invoiceCode", verifyFailSendBean.getInvoiceCode());
            msg.getMessageProperties().setHeader("taskId", verifyFailSendBean.getTaskId());
            msg.getMessageProperties().setHeader("customerNo", verifyFailSendBean.getCustomerNo());
            msg.getMessageProperties().setHeader("verifyRemark", vryMsg);
            msg.getMessageProperties().setHeader("purchaserGroupId", verifyFailSendBean.getVerifyGroupId());
            msg.getMessageProperties().setHeader("verifyOrig", verifyFailSendBean.getVerifyOrig());
            msg.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
            msg.getMessageProperties().setHeader("verifyUserId", verifyFailSendBean.getUserId());
            msg.getMessageProperties().setHeader("verifyProperty", verifyFailSendBean.getVerifyProperty());
            return msg;
        });
    }

    /**
     * ofd文件验真操作
     *
     * @param ofdUrl
     * @param userInfo
     * @param base64Code
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public int doOfdVerify(String ofdUrl, MsUserInfo userInfo, String base64Code) {
        // Submits the base64 OFD content for signature and authenticity checks under the user's
        // group. When the request is accepted, it inserts a task row and inserts or updates the
        // invoice row. It returns 1 for a failed file and 0 otherwise.
        TaxVerifyOfdRequest taxVerifyOfdRequest = new TaxVerifyOfdRequest();
        int failNum = 0;
        taxVerifyOfdRequest.setTenantCode(userInfo.getGroupId().toString());
        //base64编码
        taxVerifyOfdRequest.setOfdEncode(base64Code);
        //验签和验真
        taxVerifyOfdRequest.setType(OfdVerifyEnum.SIGN_AND_VERIFY.value());
        // Starts empty, so an exception thrown before the response is read counts as a failure in
        // the finally block.
        String responseCode = "";
        try {
            TaxVerifyOfdResponse response = taxTools.sendOfdVerify(taxVerifyOfdRequest);
            responseCode = response.getCode();
            //任务创建成功
            if (VryConstant.VERIFY_REQUEST_SUCCESS_CODE.equals(responseCode)) {
                // The result is read only after the accept code, so a rejected request never
                // reaches the result fields.
                TaxVerifyOfdResponse.VerifyOfdResult result = response.getResult();
                // Without both an invoice number and an invoice code, today's count stays 0 and
                // the invoice is treated as new, so a fresh invoice row is inserted.
                Integer todayVerifyNum = 0;
                Boolean invoiceIsExist = Boolean.FALSE;
                VryInvoiceEntity vryInvoiceEntity = new VryInvoiceEntity();

                if (StringUtils.isNotEmpty(result.getInvoiceNo()) && StringUtils.isNotEmpty(result.getInvoiceCode())) {
                    // The count of today's tasks becomes the task's todayVerifyNums after adding
                    // one. For example, 2 earlier checks today give 3.
                    todayVerifyNum = listVryTasksToday(result.getInvoiceCode(), result.getInvoiceNo()).size();
                    VryInvoiceExample vryInvoiceExample = new VryInvoiceExample();
                    vryInvoiceExample.createCriteria()
                            .andInvoiceNoEqualTo(result.getInvoiceNo())
                            .andInvoiceCodeEqualTo(result.getInvoiceCode())
                            .andCreateUserIdEqualTo(userInfo.getSysUserId());
                    vryInvoiceExample.setOrderByClause("update_time DESC");
                    // Matches only invoices created by this user. The most recently updated one is
                    // chosen.
                    vryInvoiceEntity = this.vryInvoiceDao.selectOneByExample(vryInvoiceExample);
                    // An existing invoice is updated under its own key, with its previous check
                    // count plus one, for example 4 becomes 5. A new invoice is inserted with a
                    // count of 1 and a generated key.
                    invoiceIsExist = null == vryInvoiceEntity ?
                            Boolean.FALSE : Boolean.TRUE;
                }

                //拼接oss地址
                String completeOssUrl = verifyFileTools.getCompleteOssUrl(ofdUrl);
                //数据库信息填充
                this.vryTaskDao.insertSelective(packVryTask(response, userInfo, todayVerifyNum,""));
                //更新还是新增入库
                int i = invoiceIsExist ?
                         this.vryInvoiceDao.updateByPrimaryKeySelective(packVryInvoice(invoiceIsExist, response, vryInvoiceEntity.getCheckNumber(), userInfo, vryInvoiceEntity.getId(),completeOssUrl)) :
                         this.vryInvoiceDao.insertSelective(packVryInvoice(invoiceIsExist, response, 0, userInfo, null,completeOssUrl));
            }
        } catch (Exception e) {
            logger.error("ofd验真异常ofdUrl:{}, userInfo:{}, {}", ofdUrl, userInfo, e);
            // The task and invoice rows are rolled back together, and the file counts as failed.
            responseCode = "";
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        } finally {
            // Failure is judged by comparing the code with the tax-ware success value. An
            // exception, which resets the code to empty, therefore always counts as a failure.
            if (!TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(responseCode)) {
                ++failNum;
            }
        }

        // The result is 0 or 1, so callers can add it up across several files.
        return failNum;
    }

    /**
     * 组装验真任务
     *
     * @param response
     * @param userInfo
     * @param todayVerifyNum
     * @param customerNo
     * @return
     */
    public VryTaskEntity packVryTask(TaxVerifyOfdResponse response, MsUserInfo userInfo, Integer todayVerifyNum,String customerNo) {
        // Builds the task row for an accepted OFD request, with the handle flags always marked
        // successful. The verify status depends on the response code.
        VryTaskEntity vryTaskEntity = new VryTaskEntity();
        TaxVerifyOfdResponse.VerifyOfdResult result = response.getResult();
        vryTaskEntity.setId(idGenerator.nextId());
        // A null task id, invoice number or invoice code is stored as an empty string, never as
        // null.
        vryTaskEntity.setTaskid(NullableUtil.toStringValue(result.getTaskId(),""));
        vryTaskEntity.setCreateUserId(userInfo.getSysUserId());
        vryTaskEntity.setTenantId(userInfo.getGroupId());
        vryTaskEntity.setCreateUserName(userInfo.getSysUserName());
        vryTaskEntity.setCreateTime(new Date());
        vryTaskEntity.setInvoiceNo(NullableUtil.toStringValue(result.getInvoiceNo(),""));
        vryTaskEntity.setInvoiceCode(NullableUtil.toStringValue(result.getInvoiceCode(),""));
        //验真任务创建成功
        vryTaskEntity.setHandleFlag(VerifyStatus.HANDLE_SUCCESS.code());
        vryTaskEntity.setHandleRemark(VerifyStatus.HANDLE_SUCCESS.message());
        vryTaskEntity.setHandleResultFlag(VerifyStatus.HANDLE_RESULT_SUCCESS.code());
        vryTaskEntity.setHandleResultRemark(VerifyStatus.HANDLE_RESULT_SUCCESS.message());
        vryTaskEntity.setHandleTime(new Date());
        vryTaskEntity.setVerifyOrig(VerifyOrigEnum.OFD.code());
        vryTaskEntity.setCustomerNo(customerNo);
        // The success code leaves the task in progress until the result arrives. Any other code
        // marks it failed, with the response message as the remark.
        if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(response.getCode())) {
            //发票任务已下发
            vryTaskEntity.setVerifyStatus(VerifyStatus.VERIFY_ING.code());
        }else {
            //发票任务下发失败
            vryTaskEntity.setVerifyStatus(VerifyStatus.VERIFY_FAIL.code());
            vryTaskEntity.setVerifyRemark(response.getMessage());
        }

        // Adds one so that this check itself is counted. A null todayVerifyNum would throw on
        // unboxing.
        vryTaskEntity.setTodayVerifyNums(todayVerifyNum+1);
        return vryTaskEntity;
    }

    /**
     * 组装验真发票主表数据
     *
     * @param invoiceIsExist
     * @param response
     * @param preVerifyNum
     * @param userInfo
     * @param verifyInvoiceId
     * @param ofdUrl
     * @return
     */
    public VryInvoiceEntity packVryInvoice(Boolean invoiceIsExist, TaxVerifyOfdResponse response, Integer preVerifyNum, MsUserInfo userInfo, Long verifyInvoiceId,String ofdUrl) {
        // Builds either an update for an existing invoice or a full new row. The update-user
        // fields always record the latest checker, and the create fields are filled only for a new
        // row.
        VryInvoiceEntity vryInvoiceEntity = new VryInvoiceEntity();
        TaxVerifyOfdResponse.VerifyOfdResult result = response.getResult();
        // The taskid links this row to the result callback, which can fall back to finding the
        // invoice by taskid.
        vryInvoiceEntity.setTaskid(result.getTaskId());
        vryInvoiceEntity.setVerifyOrig(VerifyOrigEnum.OFD.code());
        // A non-success code marks the invoice failed and stores both the message and the raw code
        // as the detail.
        if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(response.getCode())) {
            vryInvoiceEntity.setVerifyStatus(VerifyStatus.VERIFY_ING.code());
        } else {
            //发票任务下发失败
            vryInvoiceEntity.setVerifyStatus(VerifyStatus.VERIFY_FAIL.code());
            vryInvoiceEntity.setVerifyRemark(response.getMessage());
            vryInvoiceEntity.setVerifyStatusDetail(response.getCode());
        }
        vryInvoiceEntity.setOfdUrl(ofdUrl);
        // Increments the count it is given. The caller passes the stored count for an existing
        // invoice and 0 for a new one.
        vryInvoiceEntity.setCheckNumber(preVerifyNum + 1);

        //最后一次验真人
        vryInvoiceEntity.setUpdateUserId(userInfo.getSysUserId());
        vryInvoiceEntity.setUpdateUserName(userInfo.getSysUserName());
        vryInvoiceEntity.setUpdateTime(new Date());
        vryInvoiceEntity.setVerifyGroupId(userInfo.getGroupId());
        vryInvoiceEntity.setDelFlag(0);
        // Names, tax numbers and amounts are copied only when the response carries invoiceMain.
        // Null amounts are converted with zero passed as the fallback value.
        if(null != result.getInvoiceMain()){
            TaxVerifyOfdResponse.InvoiceMain invoiceMain = result.getInvoiceMain();
            vryInvoiceEntity.setPurchaserName(invoiceMain.getPurchaserName());
            vryInvoiceEntity.setPurchaserTaxNo(invoiceMain.getPurchaserTaxNo());
            vryInvoiceEntity.setSellerName(invoiceMain.getSellerName());
            vryInvoiceEntity.setSellerTaxNo(invoiceMain.getSellerTaxNo());
            vryInvoiceEntity.setAmountWithoutTax(NullableUtil.toBigDecimalValue(invoiceMain.getAmountWithoutTax(),BigDecimal.ZERO));
            vryInvoiceEntity.setTaxAmount(NullableUtil.toBigDecimalValue(invoiceMain.getTaxAmount(),BigDecimal.ZERO));
            vryInvoiceEntity.setAmountWithTax(NullableUtil.toBigDecimalValue(invoiceMain.getAmountWithTax(),BigDecimal.ZERO));
        }

        //已存在则沿用主键,不存在则新增
        if(invoiceIsExist){
            // An update keeps the existing key and leaves the code, the number and the creation
            // fields untouched.
            vryInvoiceEntity.setId(verifyInvoiceId);
        }else {
            // Only new rows take the code and number from the response, together with the first
            // checker's details.
            vryInvoiceEntity.setId(idGenerator.nextId());
            vryInvoiceEntity.setInvoiceCode(result.getInvoiceCode());
            vryInvoiceEntity.setInvoiceNo(result.getInvoiceNo());
            //首次验真人
            vryInvoiceEntity.setCreateUserId(userInfo.getSysUserId());
            vryInvoiceEntity.setCreateUserName(userInfo.getSysUserName());
            vryInvoiceEntity.setCreateTime(new Date());
        }
        return vryInvoiceEntity;
    }

    /**
     * 查询发票税件验真结果
     *
     * @param taskId
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public void getVerifyResultByTaskId(String taskId) {
        // Polls the tax service for one task. A response without a code is only logged and changes
        // nothing.
        long startTime = System.currentTimeMillis();
        logger.info("getVerifyResultByTaskId,taskid:{},处理开始startTime[{}]", taskId,startTime);
        // The first argument is a fixed identifier sent with every poll.
        JSONObject jsonResponse = taxTools.taxVerifyResult("phoenix-purchaser-4", taskId);
        if (null != jsonResponse && null != jsonResponse.getString("code")) {
            logger.info("getVerifyResultByTaskId,taskid:{},反馈结果:{}", taskId, jsonResponse);
            // The code, message and result object are passed to resolveVerifyResult as the taxware
            // code, message and response. Its boolean result is not used here.
            String code = jsonResponse.getString("code");
            String message = jsonResponse.getString("message");
            JSONObject result = jsonResponse.getJSONObject("result");
            // An empty customer number makes resolveVerifyResult fall back to looking up the
            // invoice by taskId. Called on this object, it runs in this method's transaction.
            resolveVerifyResult(result, code, message, taskId,"");
            logger.info("getVerifyResultByTaskId,taskid:{},处理结束：costTime[{}]", taskId,System.currentTimeMillis() - startTime);
        } else {
            // Only a log line is written. The task row is not updated on this path.
            logger.info("getVerifyResultByTaskId,获取失败，taskid:{}", taskId);

        }

    }


    /**
     * Copies the vehicle and second-hand car fields onto the pim main object. Several fields
     * change name on the way, for example purchaserId becomes organizationCode and vehicleNo
     * becomes vin.
     */
    private void convertToMsPimVerifyMain(MsInvoiceMain invoiceMain, MsPimInvoiceSyncVerifyMain msPimVerifyMain) {
        // A non-empty tax rate gets a percent sign, for example "13" becomes "13%". Null or empty
        // values pass through unchanged.
        msPimVerifyMain.setTaxRate(StringUtils.isNotEmpty(invoiceMain.getTaxRate())?invoiceMain.getTaxRate()+"%":invoiceMain.getTaxRate());
        msPimVerifyMain.setVehicleType(invoiceMain.getVehicleType());
        msPimVerifyMain.setVehicleBrand(invoiceMain.getVehicleBrand());
        msPimVerifyMain.setProductionArea(invoiceMain.getProductionArea());
        msPimVerifyMain.setCertNo(invoiceMain.getCertificationNo());
        msPimVerifyMain.setImportCertNo(invoiceMain.getImportCertificateNo());
        msPimVerifyMain.setInspectionNo(invoiceMain.getCommodityInspectionNo());
        msPimVerifyMain.setEngineNo(invoiceMain.getEngineNo());
        msPimVerifyMain.setVin(invoiceMain.getVehicleNo());
        msPimVerifyMain.setTaxAuthCode(invoiceMain.getChargeTaxAuthorityCode());
        msPimVerifyMain.setTaxAuthName(invoiceMain.getChargeTaxAuthorityName());
        msPimVerifyMain.setTaxPaidProof(invoiceMain.getTaxPaidProof());
        msPimVerifyMain.setTonnage(invoiceMain.getTonnage());
        msPimVerifyMain.setMaxCapacity(invoiceMain.getMaxCapacity());
        msPimVerifyMain.setOrganizationCode(invoiceMain.getPurchaserId());
        msPimVerifyMain.setCarNumber(invoiceMain.getCarNumber());
        msPimVerifyMain.setRegistrationNo(invoiceMain.getRegistrationNo());
        msPimVerifyMain.setTotalPrice(invoiceMain.getTotalPrice());
        msPimVerifyMain.setVehiclePlaceName(invoiceMain.getVehiclePlaceName());
        msPimVerifyMain.setAuctioneersName(invoiceMain.getAuctioneersName());
        msPimVerifyMain.setAuctioneersAddress(invoiceMain.getAuctioneersAddress());
        msPimVerifyMain.setAuctioneersTaxNo(invoiceMain.getAuctioneersTaxNo());
        msPimVerifyMain.setAuctioneersBankInfo(invoiceMain.getAuctioneersBankInfo());
        msPimVerifyMain.setAuctioneersTel(invoiceMain.getAuctioneersTel());
        msPimVerifyMain.setUsedCarMarketName(invoiceMain.getUsedCarMarketName());
        msPimVerifyMain.setUsedCarMarketAddress(invoiceMain.getUsedCarMarketAddress());
        msPimVerifyMain.setUsedCarMarketTaxNo(invoiceMain.getUsedCarMarketTaxNo());
        msPimVerifyMain.setUsedCarMarketBankInfo(invoiceMain.getUsedCarMarketBankInfo());
        msPimVerifyMain.setUsedCarMarketTel(invoiceMain.getUsedCarMarketTel());
    }

}

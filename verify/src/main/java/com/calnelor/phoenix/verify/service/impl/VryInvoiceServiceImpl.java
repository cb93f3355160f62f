/*
 * Implements the invoice verification service: single and batch verification requests, paged
 * listings, detail and status lookups, soft deletion, Excel import and export, operations-side
 * re-verification, and OFD file verification. Single verification and operations verification
 * first load any existing record through invoiceVerifyService.queryVryInvoice, then hand that
 * record and a ProcesserBean to verifyFunc.vryInvoiceProcesser. Batch paths either loop over
 * upload or publish JSON messages to RabbitMQ, through rabbitmqService for Excel imports and
 * rabbitTemplate for operations batches. The only shared state is the injected collaborators and
 * two configured values: batchOpMaxNum caps batch sizes and judgeInvoiceisCheck gates one group
 * check. Most methods catch exceptions and turn them into failure responses that carry a code and
 * a message.
 */
package com.calnelor.phoenix.verify.service.impl;

import com.alibaba.excel.EasyExcel;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.phoenix.file.utils.DateUtils;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.ImportErrorBean;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.bean.VerifyInvoiceBean;
import com.calnelor.phoenix.verify.client.model.MsBatchUploadOfdRequest;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyMain;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyResult;
import com.calnelor.phoenix.verify.client.model.MsDelVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsExportInvoicesRequest;
import com.calnelor.phoenix.verify.client.model.MsExportTemplateModel;
import com.calnelor.phoenix.verify.client.model.MsExportTemplateResult;
import com.calnelor.phoenix.verify.client.model.MsFiltersConditionRequest;
import com.calnelor.phoenix.verify.client.model.MsGetVryDetailsRequest;
import com.calnelor.phoenix.verify.client.model.MsGetVryNineEleRequest;
import com.calnelor.phoenix.verify.client.model.MsImportFileRequest;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetail;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetails;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetailsResult;
import com.calnelor.phoenix.verify.client.model.MsInvoiceMain;
import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyMain;
import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyStatus;
import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyStatusResult;
import com.calnelor.phoenix.verify.client.model.MsJudgeInvoiceIsCheckRequest;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceMain;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceModel;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceRequest;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceResult;
import com.calnelor.phoenix.verify.client.model.MsListVerifyRecord;
import com.calnelor.phoenix.verify.client.model.MsListVerifyRecordResult;
import com.calnelor.phoenix.verify.client.model.MsUserInfo;
import com.calnelor.phoenix.verify.client.model.MsVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsVryNineEleModel;
import com.calnelor.phoenix.verify.client.model.MsVryNineEleResult;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.easyexcel.VerifyImportBean;
import com.calnelor.phoenix.verify.common.easyexcel.VerifyImportListener;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.common.mapstruct.VerifyMapper;
import com.calnelor.phoenix.verify.common.query.OperationManagerHelpers;
import com.calnelor.phoenix.verify.common.tools.InvoiceUtils;
import com.calnelor.phoenix.verify.common.tools.VerifyExcelUtils;
import com.calnelor.phoenix.verify.common.tools.VerifyFileTools;
import com.calnelor.phoenix.verify.common.tools.VerifyFunc;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceDao;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceItemDao;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceVehicleDao;
import com.calnelor.phoenix.verify.repository.dao.VryTaskDao;
import com.calnelor.phoenix.verify.repository.daoext.VryInvoiceDaoExt;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceExample;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemExample;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceVehicleEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskExample;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.calnelor.purchaser.common.utils.CommonUtils;
import com.calnelor.purchaser.common.utils.FileTools;
import com.calnelor.purchaser.common.utils.JsonUtils;
import com.calnelor.purchaser.common.utils.NumberUtils;
import com.calnelor.xplatframework.exception.ResultCode;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.service.BaseService;
import com.calnelor.xplatframework.utils.date.DateUtil;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class VryInvoiceServiceImpl extends BaseService implements VryInvoiceService {
    private static final Logger logger = LoggerFactory.getLogger(VryInvoiceServiceImpl.class);

    @Autowired
    private VryInvoiceDao vryInvoiceDao;

    @Autowired
    private VryInvoiceDaoExt vryInvoiceDaoExt;

    @Autowired
    private VerifyFunc verifyFunc;

    @Autowired
    OperationManagerHelpers operationManagerHelpers;

    /**
     * Compared with the string form of the request's group id in judgeInvoiceIsCheck; unlike
     * batchOpMaxNum, the placeholder has no default value.
     */
    @Value("${cge.judgeInvoiceisCheck}")
    String judgeInvoiceisCheck;

    /**
     * Upper bound on rows per batch, default 1000. Both checks use ">", so exactly 1000 rows pass
     * and 1001 are rejected, in importTemplate and in batchOpsVerify.
     */
    @Value("${verify.setting.batchOpMaxNum:1000}")
    Integer batchOpMaxNum;
    @Autowired
    private VryTaskDao vryTaskDao;
    @Autowired
    private VryInvoiceItemDao vryInvoiceItemDao;
    @Autowired
    private VryInvoiceVehicleDao vryInvoiceVehicleDao;
    /**
     * Used only by batchOpsVerify; importTemplate publishes through rabbitmqService instead.
     */
    @Autowired
    RabbitTemplate rabbitTemplate;
    @Autowired
    VerifyExcelUtils verifyExcelUtils;
    @Autowired
    VerifyFileTools verifyFileTools;
    /**
     * Supplies the existing verification record that upload and opsVerify pass to verifyFunc
     * together with the ProcesserBean.
     */
    @Autowired
    private InvoiceVerifyService invoiceVerifyService;

    @Autowired
    private FileTools fileTools;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private VerifyMapper verifyMapper;

    @Autowired
    private RabbitmqService rabbitmqService;

    /**
     * 单张发票验机上传
     *
     * @param request
     * @return
     */
    @Override
    public Response upload(MsVerifyRequest request) {
        try {
            String invoiceCode = request.getInvoiceCode();
            String invoiceNo = request.getInvoiceNo();
            // Yields null when the code matches no invoice type, as happens with an empty code for
            // all-electric invoices that have 20-character numbers.
            InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceCode);
            // An unmatched code is rejected only when the number is non-empty and its length is
            // not 20. For example, an empty code with an 8-character number fails here, while an
            // empty code with a 20-character number goes on with an empty invoice type.
            if (invoiceTypeEnum == null && StringUtils.isNotEmpty(invoiceNo) && invoiceNo.length() != 20) {
                return Response.from(VerifyStatus.FAIL.code(), VerifyStatus.INVALID_INVOICECODE.message());
            }
            String invoiceType = "";
            if (invoiceTypeEnum != null) {
                invoiceType = invoiceTypeEnum.value();
            }
            // An empty message means the fields passed validation. Any text is returned to the
            // caller as the failure message.
            String checkMsg = InvoiceUtils.checkVerifyInvoice(request.getGroupId(), invoiceCode, invoiceNo, request.getPaperDrewDate(), request.getAmountWithoutTax(),
                    request.getCheckCode(), invoiceType, request.getSellerTaxNo(), request.getAmountWithTax());
            logger.info("查验前校验:[{},{}] 结果:{}", invoiceNo, request.getGroupId(), checkMsg);

            if (!CommonUtils.isEmpty(checkMsg)) {
                return Response.from(VerifyStatus.FAIL.code(), checkMsg);
            }

            // The substitution happens after validation, so checkVerifyInvoice still sees the
            // empty code, while the lookup and the processor get VryConstant.ALL_ELECTRIC_INVOICE.
            // A non-empty but unmatched code is kept as it is.
            if (StringUtils.isEmpty(invoiceCode) && StringUtils.isNotEmpty(invoiceNo) && invoiceNo.length() == 20) {
                invoiceCode = VryConstant.ALL_ELECTRIC_INVOICE;
            }

            VryInvoiceEntity vryInvoice = invoiceVerifyService.queryVryInvoice(invoiceCode, invoiceNo, request.getPaperDrewDate(),
                    request.getAmountWithoutTax(), request.getCheckCode(), request.getOperatorId(), request.getSellerTaxNo(), request.getAmountWithTax());

            // Constructor arguments are positional: invoice fields, the resolved type, fixed
            // numeric flags, operator and group data, then seller tax number and amount with tax.
            // The operator name goes through NullableUtil.toStringValue with a fallback string.
            ProcesserBean processerBean = new ProcesserBean(invoiceCode, invoiceNo, request.getPaperDrewDate(), request.getAmountWithoutTax(), request.getCheckCode(),
                    invoiceType, 2, request.getVerifyOrig(), 0, request.getOperatorId(), NullableUtil.toStringValue(request.getOperatorName(), "系统"), "", request.getGroupId(),
                    0, request.getCustomerNo(), request.getSellerTaxNo(), request.getAmountWithTax(), "", "");

            return verifyFunc.vryInvoiceProcesser(vryInvoice, processerBean);
        } catch (Exception e) {
            logger.error("页面验真请求异常 {}", request.getInvoiceNo(), e);
            return Response.from(VerifyStatus.FAIL.code(), VerifyStatus.EXCEPTION.message());
        }
    }

    /**
     * 批量验机上传
     *
     * @param dataList
     * @return
     */
    @Override
    public MsBatchVerifyResult batchUpload(MsBatchVerifyRequest request) {
        logger.info("批量查验请求入参:{}", request);
        MsBatchVerifyResult batchVerifyResult = new MsBatchVerifyResult();
        MsBatchVerifyMain batchVerifyMain = new MsBatchVerifyMain();
        MsVerifyRequest msVerifyRequest;
        int successNums = 0;
        int failNums = 0;
        try {
            Long operatorId = request.getOperatorId();
            String operatorName = request.getOperatorName();
            int verifyOrig = request.getVerifyOrig();
            // This group id, checked with NumberUtils.isEdit, is used only for the error export.
            // Each per-invoice request below still receives the raw request.getGroupId().
            Long groupId = NumberUtils.isEdit(request.getGroupId()) ? request.getGroupId() : null;
            List<ImportErrorBean> errorBeans = new ArrayList<>();
            // Items are processed one at a time through upload. Because upload absorbs its own
            // exceptions, one bad item is counted as a failure and does not stop the loop.
            for (MsInvoiceVerifyMain data : request.getInvoiceVerifyMains()) {
                msVerifyRequest = new MsVerifyRequest();
                // Invoice fields are copied from the item, then the operator, origin, group and
                // purchaser fields are overwritten with the batch-level values.
                CommonUtils.copyProperties(data, msVerifyRequest);
                msVerifyRequest.setOperatorId(operatorId);
                msVerifyRequest.setOperatorName(operatorName);
                msVerifyRequest.setVerifyOrig(verifyOrig);
                msVerifyRequest.setGroupId(request.getGroupId());
                msVerifyRequest.setPurchaserTaxNo(request.getPurchaserTaxNo());
                Response verifyResult = upload(msVerifyRequest);
                if (verifyResult.getCode() == VerifyStatus.SUCCESS.code()) {
                    successNums++;
                } else {
                    failNums++;
                    // Error rows are collected only for file-origin batches. Each copies the
                    // item's fields and carries the failure message as its remark.
                    if (VerifyOrigEnum.FILE.code() == verifyOrig) {
                        ImportErrorBean importErrorBean = new ImportErrorBean();
                        BeanUtils.copyProperties(data, importErrorBean);
                        importErrorBean.setRemark(verifyResult.getMessage());
                        errorBeans.add(importErrorBean);
                    }
                }
            }
            batchVerifyMain.setTotal(request.getInvoiceVerifyMains().size());
            batchVerifyMain.setSuccess(successNums);
            batchVerifyMain.setFail(failNums);

            // All three branches return the SUCCESS code; only the message differs. With 3 items:
            // 3 successes give the success message, 0 give the fail message, and 2 give partial
            // success. An empty list also matches the first branch and reports a total of 0.
            if (successNums == request.getInvoiceVerifyMains().size()) {
                batchVerifyResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(batchVerifyMain);
            } else if (failNums == request.getInvoiceVerifyMains().size()) {
                batchVerifyResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.FAIL.message()).result(batchVerifyMain);
            } else {
                batchVerifyResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.PART_SUCCESS.message()).result(batchVerifyMain);
            }

            // The export runs after the result is built. If it throws, the catch below overwrites
            // the code and message, but the counts already set stay in the result.
            if (CollectionUtils.isNotEmpty(errorBeans)) {
                verifyExcelUtils.exportErrorMsg(errorBeans, groupId, operatorId, operatorName);
            }

        } catch (Exception e) {
            logger.error("批量查验异常", e);
            batchVerifyResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
        }
        return batchVerifyResult;
    }

    /**
     * 列表
     *
     * @param data
     * @return
     */
    @Override
    public MsListInvoiceResult listVerifyInvoices(MsListInvoiceRequest data) {
        MsListInvoiceResult listInvoiceResult = new MsListInvoiceResult();

        try {
            // Every filter below goes into one criteria object, so the conditions are ANDed. Each
            // is added only when its request field is present.
            VryInvoiceExample vryInvoiceExample = new VryInvoiceExample();
            VryInvoiceExample.Criteria criteria = vryInvoiceExample.createCriteria();
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getInvoiceNo())) {
                criteria.andInvoiceNoEqualTo(data.getInvoiceCriteria().getInvoiceNo());
            }
            // A VERIFY_FAIL filter widens to include VERIFY_SEND_FAIL, so both failure kinds
            // appear under one choice.
            if (data.getInvoiceCriteria().getVerifyStatus() != null) {
                //有失败、大类型筛选，进一步细分
                if (VerifyStatus.VERIFY_FAIL.code() == data.getInvoiceCriteria().getVerifyStatus()) {
                    criteria.andVerifyStatusIn(Arrays.asList(VerifyStatus.VERIFY_FAIL.code(), VerifyStatus.VERIFY_SEND_FAIL.code()));
                } else {
                    criteria.andVerifyStatusEqualTo(data.getInvoiceCriteria().getVerifyStatus());
                }
            }
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getPaperDrewDateStart())) {
                criteria.andPaperDrewDateGreaterThanOrEqualTo(data.getInvoiceCriteria().getPaperDrewDateStart());
            }
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getPaperDrewDateEnd())) {
                criteria.andPaperDrewDateLessThanOrEqualTo(data.getInvoiceCriteria().getPaperDrewDateEnd());
            }
            // Paper drawn dates are passed to the criteria as strings, but check times are first
            // converted through DateUtils.toDateTime19.
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getCheckTimeStart())) {
                criteria.andCheckTimeGreaterThanOrEqualTo(DateUtils.toDateTime19(data.getInvoiceCriteria().getCheckTimeStart()));
            }
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getCheckTimeEnd())) {
                criteria.andCheckTimeLessThanOrEqualTo(DateUtils.toDateTime19(data.getInvoiceCriteria().getCheckTimeEnd()));
            }
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getPaperDrewDateEnd())) {
                criteria.andPaperDrewDateLessThanOrEqualTo(data.getInvoiceCriteria().getPaperDrewDateEnd());
            }
            if (StringUtils.isNotEmpty(data.getInvoiceCriteria().getInvoiceType())) {
                criteria.andInvoiceTypeEqualTo(data.getInvoiceCriteria().getInvoiceType());
            }
            // An operator id of 0 counts as no filter, and so does a special-invoice flag of 0.
            if (data.getInvoiceCriteria().getOperatorId() != null && data.getInvoiceCriteria().getOperatorId() != 0L) {
                criteria.andCreateUserIdEqualTo(data.getInvoiceCriteria().getOperatorId());
            }
            if (data.getInvoiceCriteria().getSpecialInvoiceFlag() != null && data.getInvoiceCriteria().getSpecialInvoiceFlag() != 0) {
                criteria.andSpecialInvoiceFlagEqualTo(data.getInvoiceCriteria().getSpecialInvoiceFlag());
            }
            if (data.getInvoiceCriteria().getStatus() != null) {
                criteria.andStatusEqualTo(data.getInvoiceCriteria().getStatus());
            }
            //前台允许查看的发票
            criteria.andVerifyOrigIn(VryConstant.ALLOW_VIEW_ORIGIN).andDelFlagEqualTo(0);

            // Offset for a 1-based page number: page 3 with a page size of 20 starts at row 40,
            // and page 1 starts at 0.
            int startNum = (data.getCurrentPage() - 1) * data.getPageSize();
            vryInvoiceExample.setLimit(data.getPageSize());
            vryInvoiceExample.setOffset(startNum);
            vryInvoiceExample.setOrderByClause("update_time DESC");
            List<VryInvoiceEntity> vryInvoiceEntityList = vryInvoiceDao.selectByExample(vryInvoiceExample);
            MsListInvoiceModel listInvoiceModel = new MsListInvoiceModel();

            List<MsListInvoiceMain> list = verifyMapper.listConvertToMsListInvoiceMain(vryInvoiceEntityList);
            // The total comes from countByExample on the same example object after the page was
            // fetched, and it is narrowed to int for the model.
            long total = vryInvoiceDao.countByExample(vryInvoiceExample);
            listInvoiceModel.setTotal((int) total);
            listInvoiceModel.setInvoiceMains(list);
            listInvoiceResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(listInvoiceModel);
            return listInvoiceResult;

        } catch (Exception e) {
            logger.error("listVerifyInvoices出现异常", e);
            listInvoiceResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
            return listInvoiceResult;
        }
    }

    /**
     * 详情
     *
     * @param data
     * @return
     */
    @Override
    public MsInvoiceDetailsResult getDetailsVerifyInvoice(MsGetVryDetailsRequest data) {
        MsInvoiceDetailsResult verifyDetailsResult = new MsInvoiceDetailsResult();

        try {
            // The invoice id must pass CommonUtils.isEdit; otherwise no query runs.
            if (!CommonUtils.isEdit(data.getInvoiceId())) {
                return verifyDetailsResult.code(VerifyStatus.FAIL.code()).message("发票id不能为空");
            }
            VryInvoiceEntity vryInvoiceEntity = vryInvoiceDao.selectByPrimaryKey(data.getInvoiceId());
            if (vryInvoiceEntity == null) {
                return verifyDetailsResult.code(VerifyStatus.FAIL.code()).message("尚未查到该记录");
            }
            MsInvoiceDetails verifyDetails = new MsInvoiceDetails();
            MsInvoiceMain invoiceMain = new MsInvoiceMain();
            //base
            CommonUtils.copyProperties(vryInvoiceEntity, invoiceMain);
            List<MsInvoiceDetail> invoiceDetails = new ArrayList<>();
            // Vehicle and second-hand car invoices keep their details in the vehicle table under
            // the same primary key as the invoice. Every other type reads line items instead.
            if (InvoiceTypeEnum.VEHICLE.value().equals(vryInvoiceEntity.getInvoiceType())
                    || InvoiceTypeEnum.SECOND_HAND_CAR.value().equals(vryInvoiceEntity.getInvoiceType())) {
                VryInvoiceVehicleEntity vryInvoiceVehicleEntity = vryInvoiceVehicleDao.selectByPrimaryKey(data.getInvoiceId());
                if (null == vryInvoiceVehicleEntity) {
                    // The message names the invoice type's description. When fromValue finds no
                    // enum for the stored type, the VEHICLE description is used.
                    return verifyDetailsResult.code(VerifyStatus.FAIL.code()).message(
                            String.format("尚未查询到该%s", Optional.ofNullable(InvoiceTypeEnum.fromValue(vryInvoiceEntity.getInvoiceType()))
                                    .orElse(InvoiceTypeEnum.VEHICLE).getDescription()));
                }
                // This copy runs after the base copy, so any property present on both entities
                // takes the vehicle entity's value.
                CommonUtils.copyProperties(vryInvoiceVehicleEntity, invoiceMain);
                // The tax rate is trimmed and gets a percent sign unless it is "0". For example,
                // "13 " becomes "13%", while "0" keeps the copied value. A null rate throws and
                // ends in the generic exception response.
                if (!"0".equals(vryInvoiceEntity.getTaxRate().trim())) {
                    invoiceMain.setTaxRate(vryInvoiceEntity.getTaxRate().trim() + "%");
                }
            } else {
                VryInvoiceItemExample example = new VryInvoiceItemExample();
                VryInvoiceItemExample.Criteria criteria = example.createCriteria();
                // Item rows are matched on their id column against the invoice id. For vehicle
                // types invoiceDetails stays empty.
                criteria.andIdEqualTo(data.getInvoiceId());
                List<VryInvoiceItemEntity> vryInvoiceItemEntities = vryInvoiceItemDao.selectByExample(example);
                if (!CommonUtils.isEmpty(vryInvoiceItemEntities)) {
                    for (VryInvoiceItemEntity itemEntity : vryInvoiceItemEntities) {
                        MsInvoiceDetail invoiceDetail = new MsInvoiceDetail();
                        CommonUtils.copyProperties(itemEntity, invoiceDetail);
                        // Unit price and quantity become strings through toPlainString; a null
                        // value stays null.
                        invoiceDetail.setUnitPrice(itemEntity.getUnitPrice() == null ? null : (itemEntity.getUnitPrice().toPlainString()));
                        invoiceDetail.setQuantity(itemEntity.getQuantity() == null ? null : (itemEntity.getQuantity().toPlainString()));
                        invoiceDetails.add(invoiceDetail);
                    }
                }
            }
            verifyDetails.setInvoiceMain(invoiceMain);
            verifyDetails.setInvoiceDetails(invoiceDetails);
            return verifyDetailsResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(verifyDetails);

        } catch (Exception e) {
            verifyDetailsResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
            return verifyDetailsResult;
        }
    }

    /**
     * 获取验真状态
     *
     * @param data
     * @return
     */
    @Override
    public MsInvoiceVerifyStatusResult getVerifyStatus(MsDelVerifyRequest data) {
        MsInvoiceVerifyStatusResult msInvoiceVerifyStatusResult = new MsInvoiceVerifyStatusResult();

        try {
            // Between 1 and 299 ids are accepted; exactly 300 is already rejected, as are a null
            // request and an empty list.
            if (data == null || CommonUtils.isEmpty(data.getInvoiceIds()) || data.getInvoiceIds().size() >= 300) {
                msInvoiceVerifyStatusResult.code(VerifyStatus.FAIL.code()).message("请求查询数量需大于0小于300，请确认！");
                return msInvoiceVerifyStatusResult;
            }
            // Statuses that exist come first in DAO order. Each requested id with no record then
            // gets a placeholder carrying only the id and a not-found remark.
            List<MsInvoiceVerifyStatus> invoiceVerifyStatuses = vryInvoiceDaoExt.selectInKeys(data.getInvoiceIds());
            for (Long invoiceId : data.getInvoiceIds()) {
                MsInvoiceVerifyStatus msInvoiceVerifyStatus = new MsInvoiceVerifyStatus();
                msInvoiceVerifyStatus.setInvoiceId(invoiceId);
                // The id list is rebuilt on each pass and includes placeholders already added, so
                // a missing id requested twice, such as [5, 5], produces one placeholder.
                if (!invoiceVerifyStatuses.stream().map(MsInvoiceVerifyStatus::getInvoiceId).collect(Collectors.toList()).contains(invoiceId)) {
                    msInvoiceVerifyStatus.setVerifyRemark("查无此票，请确认!");
                    invoiceVerifyStatuses.add(msInvoiceVerifyStatus);
                }
            }
            msInvoiceVerifyStatusResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(invoiceVerifyStatuses);
        } catch (Exception e) {
            logger.error("获取发票查验状态出现异常", e);
            msInvoiceVerifyStatusResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
        }

        return msInvoiceVerifyStatusResult;
    }

    /**
     * 获取发票9要素
     *
     * @param data
     * @return
     */
    @Override
    public MsVryNineEleResult getInvoiceNineEle(MsGetVryNineEleRequest data) {
        MsVryNineEleResult msVryNineEleResult = new MsVryNineEleResult();
        try {
            // Code and number are both trimmed before the lookup. A null value throws and ends in
            // the exception response.
            MsVryNineEleModel msVryNineEleModel = vryInvoiceDaoExt.selectNineEle(data.getInvoiceCode().trim(), data.getInvoiceNo().trim());
            if (null == msVryNineEleModel) {
                return msVryNineEleResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.FAIL_NOFIND.message());
            }
            msVryNineEleResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(msVryNineEleModel);
        } catch (Exception e) {
            logger.error("获取发票9要素出现异常", e);
            msVryNineEleResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
        }
        return msVryNineEleResult;
    }

    /**
     * 删除
     *
     * @param data
     * @return
     */
    @Override
    public MsBatchVerifyResult deleteVerifyInvoice(MsDelVerifyRequest data) {
        logger.info("deleteVerifyInvoice入参:{}", data.toString());
        MsBatchVerifyResult batchVerifyResult = new MsBatchVerifyResult();
        try {
            // One entity instance is reused for every id. Each pass sets the id and the same
            // update fields, so the selective update writes only the id, delFlag and update audit
            // fields.
            VryInvoiceEntity invoiceEntity = new VryInvoiceEntity();
            MsBatchVerifyMain msBatchVerifyMain = new MsBatchVerifyMain();
            int successNums = 0;
            int failNums = 0;
            for (Long invoiceId : data.getInvoiceIds()) {
                invoiceEntity.setId(invoiceId);
                VryInvoiceEntity vryInvoiceEntity = vryInvoiceDao.selectByPrimaryKey(invoiceId);
                // 验真状态为0、1的记录不可删除
                if (vryInvoiceEntity == null || vryInvoiceEntity.getVerifyStatus() == VerifyStatus.VERIFY_ING.code() || vryInvoiceEntity.getVerifyStatus() == VerifyStatus.VERIFY_SUCCESS.code()) {
                    failNums++;
                    continue;
                }
                // This is a soft delete: the row remains, and listVerifyInvoices filters it out
                // through delFlag 0.
                invoiceEntity.setDelFlag(1);
                invoiceEntity.setUpdateUserId(data.getOperatorId());
                invoiceEntity.setUpdateUserName(data.getOperatorName());
                invoiceEntity.setUpdateTime(DateUtil.now());
                int num = vryInvoiceDao.updateByPrimaryKeySelective(invoiceEntity);
                // An update counts as a success only when exactly one row changes.
                if (1 == num) {
                    successNums++;
                } else {
                    failNums++;
                }
            }
            msBatchVerifyMain.setTotal(data.getInvoiceIds().size());
            msBatchVerifyMain.setSuccess(successNums);
            msBatchVerifyMain.setFail(failNums);
            // Unlike batchUpload, the code here follows the outcome: SUCCESS, FAIL or
            // PART_SUCCESS. An empty id list matches the first branch.
            if (successNums == data.getInvoiceIds().size()) {
                return batchVerifyResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(msBatchVerifyMain);
            } else if (failNums == data.getInvoiceIds().size()) {
                return batchVerifyResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.FAIL.message()).result(msBatchVerifyMain);
            } else {
                return batchVerifyResult.code(VerifyStatus.PART_SUCCESS.code()).message(VerifyStatus.PART_SUCCESS.message()).result(msBatchVerifyMain);
            }
        } catch (Exception e) {
            logger.error("查验删除出现异常", e);
            batchVerifyResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
            return batchVerifyResult;
        }
    }

    /**
     * 文件导入模板
     *
     * @param data
     * @return
     */
    @Override
    public MsBatchVerifyResult importTemplate(MsImportFileRequest data) {
        MsBatchVerifyResult response = new MsBatchVerifyResult();
        MsBatchVerifyMain batchVerifyMain = new MsBatchVerifyMain();
        String ossKey = data.getOssKey();
        int rows = 0;
        File localFile = null;
        try {
            // The key is resolved against the working directory. Keys that normalize outside it,
            // such as "../a.xlsx", are rejected, and so are keys that resolve to the directory
            // itself, such as "" or ".".
            Path baseDir = new File("").getAbsoluteFile().toPath().normalize();
            Path targetPath = baseDir.resolve(ossKey).normalize();
            if (!targetPath.startsWith(baseDir) || targetPath.equals(baseDir)) {
                return response.code(VerifyStatus.FAIL.code()).message("文件路径有误!");
            }
            // The local copy lives at the key's relative path. Once localFile is set, the finally
            // block deletes it on every exit, including the early returns below.
            localFile = new File(ossKey);
            if (!localFile.exists() && !fileTools.createFile(ossKey)) {
                return response.code(VerifyStatus.FAIL.code()).message("文件创建失败!");
            }
            // The extension check comes after file creation, so a rejected non-Excel key still has
            // its created file removed in finally.
            if (!(ossKey.toLowerCase().endsWith(VryConstant.XLS) || ossKey.toLowerCase().endsWith(VryConstant.XLSX))) {
                return response.code(VerifyStatus.FAIL.code()).message("文件格式有误，请导入Excel文件!");
            }
            try {
                ossUtil.downLoadToLocalPath(ossKey, localFile.getAbsolutePath());
            } catch (Exception e) {
                return response.code(VerifyStatus.FAIL.code()).message("文件下载本地异常!");
            }
            // The listener collects valid and invalid rows and row counts while EasyExcel reads
            // the default sheet into VerifyImportBean rows.
            VerifyImportListener listener = new VerifyImportListener();
            EasyExcel.read(localFile, VerifyImportBean.class, listener).sheet().doRead();
            List<VerifyImportBean> validInvoices = listener.getValidInvoices();

            List<VerifyImportBean> invalidInvoices = listener.getInvalidInvoices();
            rows = listener.getRows();
            // Both limits are checked before anything is exported or queued. With the default cap,
            // a 1500-row sheet queues nothing.
            if (rows == 0) {
                return response.code(VerifyStatus.FAIL.code()).message("尚未解析到验真数据");
            }
            if (rows > batchOpMaxNum) {
                return response.code(VerifyStatus.FAIL.code()).message(String.format("最多支持 【%s】 条数据批量查验", batchOpMaxNum));
            }
            // Invalid rows go to the error export before any valid row is published.
            if (CollectionUtils.isNotEmpty(invalidInvoices)) {
                List<ImportErrorBean> importErrorBeans = verifyMapper.convertImportErrorBeans(invalidInvoices);
                verifyExcelUtils.exportErrorMsg(importErrorBeans, data.getGroupId(), data.getOperatorId(), data.getOperatorName());
            }

            if (CollectionUtils.isNotEmpty(validInvoices)) {
                List<VerifyInvoiceBean> verifyInvoiceBeans = verifyMapper.convertImportInvoiceBeans(validInvoices);
                // Each valid row gets the operator, the group and the FILE origin, is serialized
                // to JSON, and is published under "vry.sendVryRequest.queue". This method only
                // publishes the rows and does not verify them.
                verifyInvoiceBeans.forEach(x -> {
                    x.setVerifyUserName(data.getOperatorName())
                            .setVerifyUserId(data.getOperatorId())
                            .setGroupId(data.getGroupId())
                            .setVerifyOrig(VerifyOrigEnum.FILE.code());
                    String message = JsonUtils.writeObjectToJson(x);
                    rabbitmqService.sendByTopicExchange("vry.sendVryRequest.queue", message);
                });
            }

            // The success count is the number of rows queued, not the number verified.
            batchVerifyMain.setTotal(rows);
            batchVerifyMain.setSuccess(listener.getValidRows());
            batchVerifyMain.setFail(listener.getInvalidRows());
            // All three branches return the SUCCESS code. For example, with 10 rows: 10 valid
            // gives the all-imported message, 10 invalid gives the all-failed message, and 7 and 3
            // gives the partial message.
            if (rows == listener.getValidRows()) {
                response.code(VerifyStatus.SUCCESS.code()).message("批量验真全部导入成功").result(batchVerifyMain);
            } else if (rows == listener.getInvalidRows()) {
                response.code(VerifyStatus.SUCCESS.code()).message("批量验真全部导入失败,请到消息中心查看").result(batchVerifyMain);
            } else {
                response.code(VerifyStatus.SUCCESS.code()).message("批量验真部分导入成功,请到消息中心查看").result(batchVerifyMain);
            }
        } catch (Exception e) {
            logger.info("批量验真导入失败", e);
            return response.code(VerifyStatus.FAIL.code()).message("批量验真导入失败");
        } finally {
            // Deletes the downloaded or created local file whatever the outcome.
            if (localFile != null) {
                localFile.delete();
            }
        }
        return response;
    }

    /**
     * 导出
     *
     * @param data
     * @return
     */
    @Override
    public Response exportInvoices(MsExportInvoicesRequest data) {
        try {
            if (CollectionUtils.isEmpty(data.getInvoiceIds())) {
                return Response.from(VerifyStatus.FAIL.code(), "请选择要导出的数据");
            }
            // Only the main invoice records are loaded for the ids. When none are found, nothing
            // is handed to the export.
            List<VryInvoiceEntity> vryInvoiceList = vryInvoiceDaoExt.selectMainInKeys(data.getInvoiceIds());
            if (CollectionUtils.isEmpty(vryInvoiceList)) {
                return Response.from(VerifyStatus.FAIL.code(), "导出失败,尚未查询到发票数据");
            }
            // The response is built as soon as asyncExportInvoices returns. Its message tells the
            // user to fetch the file from the task center later.
            verifyExcelUtils.asyncExportInvoices(vryInvoiceList, data);
            return Response.from(VerifyStatus.SUCCESS.code(), "正在导出......,请稍后至任务管理中心下载!");
        } catch (Exception e) {
            logger.error("调用exportInvoices异常", e);
            return Response.from(VerifyStatus.FAIL.code(), VerifyStatus.EXCEPTION.message());
        }
    }

    @Override
    public MsExportTemplateResult exportTemplate() {
        MsExportTemplateResult msExportTemplateResult = new MsExportTemplateResult();
        try {
            List<MsExportTemplateModel> list = new ArrayList<>();
            MsExportTemplateModel msExportTemplateModel = new MsExportTemplateModel();
            // Returns a single template entry made of a key constant and a display file name; no
            // storage is read here.
            msExportTemplateModel.key(VryConstant.VERIFY_IMPORT_TEMPLATE).fileDisplayName("文件导入查验模板.xlsx");
            list.add(msExportTemplateModel);

            msExportTemplateResult.code(VerifyStatus.SUCCESS.code()).message(VerifyStatus.SUCCESS.message()).result(list);
            return msExportTemplateResult;
        } catch (Exception e) {
            logger.error("下载查验导入模板异常！！！{}", e.toString());
            return msExportTemplateResult.code(VerifyStatus.FAIL.code()).message(VerifyStatus.EXCEPTION.message());
        }

    }

    /**
     * 判断是否是指定集团发起查验
     *
     * @param request
     * @return
     */
    @Override
    public Response judgeInvoiceIsCheck(MsJudgeInvoiceIsCheckRequest request) {
        // A null group id becomes the string "null" through String.valueOf, which is then compared
        // with the configured value.
        if (!judgeInvoiceisCheck.equals(String.valueOf(request.getGroupid()))) {
            return Response.from(Response.Fail, "不是示例企业发起查验");
        }
        String invoiceNo = request.getInvoiceNo();
        String invoiceCode = request.getInvoiceCode();
        if (StringUtils.isBlank(invoiceNo)) {
            return Response.from(Response.Fail, "发票号码不能为空");
        }
        // A 20-character number always uses the all-electric constant and replaces any supplied
        // code. Because the blank-code check comes after this step, such numbers never fail on it.
        if (invoiceNo.length() == 20) {
            invoiceCode = VryConstant.ALL_ELECTRIC_INVOICE;
        }
        if (StringUtils.isBlank(invoiceCode)) {
            return Response.from(Response.Fail, "发票代码不能为空");
        }

        // Counts task rows for this code and number, limited to electronic and traffic invoice
        // types and to the QR or MANUAL origins. At least one match means a verification was
        // requested.
        VryTaskExample vryTaskExample = new VryTaskExample();
        vryTaskExample.createCriteria().andInvoiceCodeEqualTo(invoiceCode).andInvoiceNoEqualTo(invoiceNo).
                andInvoiceTypeIn(Arrays.asList(InvoiceTypeEnum.ELECTRONIC.value(), InvoiceTypeEnum.TRAFFIC.value())).
                andVerifyOrigIn(Arrays.asList(VerifyOrigEnum.QR.code(), VerifyOrigEnum.MANUAL.code()));

        if (vryTaskDao.countByExample(vryTaskExample) < 1) {
            return Response.from(Response.Fail, "未发起查验请求");
        } else {

            return Response.from(Response.OK, "已经发起查验请求");
        }

    }


    /**
     * 获取验真页面列表数据
     *
     * @param request
     * @return
     */
    @Override
    public MsListVerifyRecordResult listVerifyRecords(MsFiltersConditionRequest request) {
        logger.info("listVerifyRecords request: {}", request);
        MsListVerifyRecordResult response = new MsListVerifyRecordResult();
        VryInvoiceExample example = new VryInvoiceExample();
        // example.or() creates a criteria and attaches it to the example, so the conditions added
        // below take effect.
        VryInvoiceExample.Criteria criteria = example.or();
        Integer pageNO = request.getPageNo();
        Integer pageSize = request.getPageSize();
        // Missing paging values fall back to the defaults in OperationManagerHelpers.
        pageNO = (null == pageNO) ? OperationManagerHelpers.PAGENO : pageNO;
        pageSize = (null == pageSize) ? OperationManagerHelpers.PAGESIZE : pageSize;
        example.setOffset((pageNO - 1) * pageSize);
        example.setLimit(pageSize);
        try {
            // Runs before setCriteria, which receives the same request object. Failures in either
            // call return a condition-conversion error.
            operationManagerHelpers.setDefaultTimeSpan(request);
            operationManagerHelpers.setCriteria(request, criteria);
            // Rows with status 9 are excluded, here and in batchOpsVerify.
            criteria.andStatusNotEqualTo(9);
            example.setOrderByClause("update_time desc");
        } catch (Exception e) {
            response.setCode(Response.Fail);
            response.setMessage("条件转换异常");
            return response;
        }
        // The count runs outside the try block, so DAO exceptions reach the caller.
        long total = vryInvoiceDao.countByExample(example);
        response.setTotal((int) total);
        // With zero matches, the select is skipped and the response carries a total of 0 and no
        // result list.
        if (total == 0) {
            response.setCode(ResultCode.SUCCESS.code());
            response.setMessage(ResultCode.SUCCESS.message());
            return response;
        }
        List<VryInvoiceEntity> vryInvoiceEntities = vryInvoiceDao.selectByExample(example);
        List<MsListVerifyRecord> msListVerifyRecords = com.calnelor.purchaser.common.utils.BeanUtils.copyList(vryInvoiceEntities, MsListVerifyRecord.class);
        response.setResult(msListVerifyRecords);
        response.setCode(ResultCode.SUCCESS.code());
        response.setMessage(ResultCode.SUCCESS.message());

        return response;
    }

    /**
     * 运维批量查验
     *
     * @param request
     * @return
     */
    @Override
    public Response batchOpsVerify(MsFiltersConditionRequest request) {
        logger.info("batchVerify request: {}", request);
        VryInvoiceExample example = new VryInvoiceExample();
        VryInvoiceExample.Criteria criteria = example.or();

        // Uses the same filter building as listVerifyRecords but sets no limit or offset, so every
        // match is selected.
        try {
            operationManagerHelpers.setDefaultTimeSpan(request);
            operationManagerHelpers.setCriteria(request, criteria);
            criteria.andStatusNotEqualTo(9);
        } catch (Exception e) {
            return Response.from(VerifyStatus.FAIL.code(), "条件转换异常");
        }
        // Zero matches return DATA_NOT_FOUND. A count above batchOpMaxNum, such as 1200 with the
        // default, is rejected before any message is sent.
        long total = vryInvoiceDao.countByExample(example);
        if (total == 0) {
            return Response.from(ResultCode.DATA_NOT_FOUND.code(), ResultCode.DATA_NOT_FOUND.message());
        }
        if (total > batchOpMaxNum) {
            return Response.from(Response.Fail, String.format("最多支持 【%s】 条数据批量查验", batchOpMaxNum));
        }
        List<VryInvoiceEntity> list = vryInvoiceDao.selectByExample(example);
        // A second empty check covers a select that returns nothing even though the count was
        // non-zero.
        if (CommonUtils.isEmpty(list)) {
            return Response.from(ResultCode.DATA_NOT_FOUND.code(), ResultCode.DATA_NOT_FOUND.message());
        }
        for (VryInvoiceEntity vryInvoiceEntity : list) {
            // Each entity is sent as JSON to routing key "vry.ops.sendVerRequest.queue" on the
            // template's default exchange. The post-processor marks the message as text/plain. A
            // send exception is not caught and stops the remaining sends.
            String content = JsonUtils.writeObjectToJson(vryInvoiceEntity);
            rabbitTemplate.convertAndSend("vry.ops.sendVerRequest.queue", content, messag -> {
                messag.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
                return messag;
            });

        }
        return Response.from(Response.OK, ResultCode.SUCCESS.message());
    }

    /**
     * 运维单条查验
     *
     * @param data
     * @return
     */
    @Override
    public Response opsVerify(VryInvoiceEntity data) {
        logger.info("运维发起验真请求:{}", JsonUtils.writeObjectToJson(data));
        try {
            // The entity's creating user acts as the operator for both the lookup and the
            // processor.
            VryInvoiceEntity vryInvoice = invoiceVerifyService.queryVryInvoice(data.getInvoiceCode(), data.getInvoiceNo(), data.getPaperDrewDate(),
                    data.getAmountWithoutTax(), data.getCheckCode(), data.getCreateUserId(), data.getSellerTaxNo(), data.getAmountWithTax());
            // Differs from upload: the invoice type comes from the entity, the group from
            // verifyGroupId, the flag after the group is 1 instead of 0, the customer number is
            // empty, and the found record's compareRemark is passed on. A null lookup result
            // throws here and ends in the catch.
            ProcesserBean processerBean = new ProcesserBean(data.getInvoiceCode(), data.getInvoiceNo(), data.getPaperDrewDate(), data.getAmountWithoutTax(), data.getCheckCode(),
                    data.getInvoiceType(), 2, data.getVerifyOrig(), 0, data.getCreateUserId(), NullableUtil.toStringValue(data.getCreateUserName(), "系统"), "", data.getVerifyGroupId(),
                    1, "", data.getSellerTaxNo(), data.getAmountWithTax(), "", vryInvoice.getCompareRemark());

            return verifyFunc.vryInvoiceProcesser(vryInvoice, processerBean);
        } catch (Exception e) {
            logger.error("运维发起验真请求异常{}", e.toString());
            return Response.from(VerifyStatus.FAIL.code(), VerifyStatus.EXCEPTION.message());
        }
    }

    /**
     * 运维查验 批量ofd 模拟用户
     *
     * @param request
     * @return
     */
    @Override
    public MsBatchVerifyResult batchUploadOfd(MsBatchUploadOfdRequest request) {
        MsBatchVerifyResult result = new MsBatchVerifyResult();
        // The user info must carry a group id, a system user id and a system user name, or the
        // request is refused before any file is touched.
        if (Objects.isNull(request.getUserInfo()) || Objects.isNull(request.getUserInfo().getGroupId())
                || Objects.isNull(request.getUserInfo().getSysUserId()) || Objects.isNull(request.getUserInfo().getSysUserName())) {
            return result.code(VerifyStatus.FAIL.code()).message("权限校验失败");
        }
        MsUserInfo userInfo = request.getUserInfo();
        if (CollectionUtils.isEmpty(request.getOssUrl())) {
            return result.code(VerifyStatus.FAIL.code()).message("上传地址为空");
        }
        // Only the first URL is used; any other entries are ignored.
        String ossUrl = request.getOssUrl().get(0); //目前只有一个

        // A one-element array lets the forEach lambda add to the count, because Java lambdas can
        // only capture effectively final locals.
        int[] failNum = {0};
        int fail = 0;
        // A total of 1 stays in place for the single-OFD branch.
        int total = 1;
        List<String> isNotOfd = new ArrayList<>();
        if (ossUrl.toLowerCase().endsWith(".zip")) {
            // A random folder per request keeps concurrent unzips from sharing files.
            String unzipPath = "temp/unzip/" + UUID.randomUUID(); //本次请求的临时文件夹
            try {
                List<String> allFileList = verifyFileTools.downloadZipAndUnzip(ossUrl, unzipPath);
                if (CollectionUtils.isEmpty(allFileList)) {
                    return result.code(VerifyStatus.FAIL.code()).message("压缩包内没有文件");
                }
                // More than 100 OFD entries are rejected before any verification. Other file types
                // do not count toward this limit.
                if (allFileList.stream().filter(r -> r.toLowerCase().endsWith(".ofd")).count() > 100) {
                    return result.code(VerifyStatus.FAIL.code()).message("ofd文件验真最多支持100张");
                }
                allFileList.forEach(r -> {
                    if (r.toLowerCase().endsWith(".ofd")) {
                        // doOfdVerify returns a count that is added to the failures. Non-OFD
                        // entries are recorded by the name after their last "/".
                        failNum[0] += verifyFunc.doOfdVerify(ossUrl, userInfo, verifyFileTools.fileToBase64(r));
                    } else {
                        isNotOfd.add(r.substring(r.lastIndexOf("/") + 1));
                    }
                });
                // The total includes non-OFD files, and each of them counts as a failure. Example:
                // 5 files, 4 OFD with 1 verification failure and 1 text file, give total 5, fail
                // 2, success 3.
                total = allFileList.size();
                fail = failNum[0] + isNotOfd.size();
                if (CollectionUtils.isNotEmpty(isNotOfd)) {
                    verifyExcelUtils.exportIllegalZipFile(isNotOfd, userInfo);
                }
            } finally {
                // The finally block also runs on the early returns inside the try, so the unzip
                // folder is removed even for an empty archive or one with too many OFD files.
                verifyFileTools.deleteTempFile(unzipPath);
                new File(unzipPath).delete();
            }
        } else if (ossUrl.toLowerCase().endsWith(".ofd")) {
            // A single OFD is encoded straight from the URL string, and its returned failure count
            // becomes the fail value against a total of 1.
            fail = verifyFunc.doOfdVerify(ossUrl, userInfo, verifyFileTools.fileToBase64(ossUrl));
        } else {
            return result.code(VerifyStatus.FAIL.code()).message("文件类型不支持");
        }
        MsBatchVerifyMain msBatchVerifyMain = new MsBatchVerifyMain();
        // Success is derived as total minus fail.
        msBatchVerifyMain.total(total).fail(fail).success(total - fail);
        return result.code(VerifyStatus.SUCCESS.code()).message("批量发起OFD文件验真请求成功").result(msBatchVerifyMain);
    }
}

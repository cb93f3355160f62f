/*
 * Exposes two verification entry points and a shared upload helper. checkInvoice validates the
 * invoice fields, looks up an existing record, uploads any attached file and submits a
 * verification request. ofdFileVerify sends an OFD file for signature checking and verification,
 * and on a success code records a task and inserts or updates the invoice row. Both methods call
 * uploadStorage, which decodes Base64, picks a suffix from the file header, uploads the bytes and
 * returns a download link or an empty string.
 */
package com.calnelor.phoenix.verify.service.impl;

import cn.hutool.json.JSONUtil;

import com.calnelor.phoenix.oss.MinioSettings;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OSSSettings;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.tools.util.IdUtil;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdResponse;
import com.calnelor.phoenix.verify.client.model.MsCheckInvoiceRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyResponse;
import com.calnelor.phoenix.verify.client.model.MsOfdHandleResult;
import com.calnelor.phoenix.verify.client.model.MsUserInfo;
import com.calnelor.phoenix.verify.client.model.VerifyInvoiceResponse;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.enums.FileHeadTypeEnum;
import com.calnelor.phoenix.verify.common.enums.OfdVerifyEnum;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.common.exception.MyException;
import com.calnelor.phoenix.verify.common.tools.FileHelpUtils;
import com.calnelor.phoenix.verify.common.tools.InvoiceUtils;
import com.calnelor.phoenix.verify.common.tools.TaxTools;
import com.calnelor.phoenix.verify.common.tools.VerifyFunc;
import com.calnelor.phoenix.verify.repository.dao.VryInvoiceDao;
import com.calnelor.phoenix.verify.repository.dao.VryTaskDao;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceExample;
import com.calnelor.purchaser.common.utils.DateUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.model.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpenInvoiceVerifyServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(OpenInvoiceVerifyServiceImpl.class);

    /**
     * Finds an earlier verification record and submits the new verification request for
     * checkInvoice.
     */
    @Autowired
    private InvoiceVerifyService invoiceVerifyService;
    /**
     * Sends the OFD verification request in ofdFileVerify; its response drives both the reply and
     * what is persisted.
     */
    @Autowired
    private TaxTools taxTools;
    @Autowired
    private VryTaskDao vryTaskDao;
    @Autowired
    private VryInvoiceDao vryInvoiceDao;
    /**
     * Builds the task and invoice rows that ofdFileVerify writes after a successful OFD
     * verification.
     */
    @Autowired
    private VerifyFunc verifyFunction;
    /**
     * These three collaborators are used only by uploadStorage: one uploads the bytes, and the
     * settings choose how the download link is formed.
     */
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private OSSSettings ossSettings;
    @Autowired
    private MinioSettings minioSettings;
    /**
     * 对外提供发票验真接口
     * @param request
     * @return
     */
    public VerifyInvoiceResponse checkInvoice(MsCheckInvoiceRequest request){
        log.info("checkInvoice接口验真请求入参:{}",JSONUtil.toJsonStr(request));
        try {
            MsUserInfo userInfo = request.getUserInfo();
            if(userInfo == null){
                return VerifyInvoiceResponse.from(VerifyStatus.FAIL.code(),"尚未获取到用户信息");
            }
            String  invoiceCode = request.getInvoiceCode();
            String invoiceNo = request.getInvoiceNo();
            InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceCode);
            // Rejects the request when the code maps to no invoice type and a non-empty number is
            // not 20 characters long; a 20-character number or an empty number passes on to the
            // later checks.
            if(invoiceTypeEnum == null&&StringUtils.isNotEmpty(invoiceNo)&&invoiceNo.length()!=20){
                return VerifyInvoiceResponse.from(VerifyStatus.FAIL.code(),VerifyStatus.INVALID_INVOICECODE.message());
            }
            // Stays empty when no type matched, and is passed that way to both the validation and
            // the processing bean.
            String invoiceType = "";
            if(invoiceTypeEnum!=null){
                invoiceType = invoiceTypeEnum.value();
            }
            // An empty code with a 20-character number is sent on with
            // VryConstant.ALL_ELECTRIC_INVOICE as its code, so the validation, the lookup and the
            // bean all see that substitute value.
            if(StringUtils.isEmpty(invoiceCode)&&StringUtils.isNotEmpty(invoiceNo)&&invoiceNo.length()==20){
                invoiceCode =VryConstant.ALL_ELECTRIC_INVOICE;
            }
            // Missing amounts become zero and a missing group id becomes tenant 0, so the
            // validation below always receives non-null values.
            BigDecimal amountWithoutTax= NullableUtil.toBigDecimalValue(request.getAmountWithoutTax(),BigDecimal.ZERO);
            BigDecimal amountWithTax = NullableUtil.toBigDecimalValue(request.getAmountWithTax(),BigDecimal.ZERO);
            Long tenantId = NullableUtil.toLongValue(userInfo.getGroupId(), 0L);
            String checkMsg = InvoiceUtils.checkVerifyInvoice(tenantId,invoiceCode,invoiceNo,request.getPaperDrewDate(),amountWithoutTax,
                    request.getCheckCode(),invoiceType,request.getSellerTaxNo(),amountWithTax);
            // Any non-empty message from the validation ends the call with a FAIL response
            // carrying that message.
            if(StringUtils.isNotEmpty(checkMsg)){
                return VerifyInvoiceResponse.from(VerifyStatus.FAIL.code(),checkMsg);
            }
            VryInvoiceEntity vryInvoice = invoiceVerifyService.queryVryInvoice(invoiceCode,invoiceNo,request.getPaperDrewDate(),amountWithoutTax,
                    request.getCheckCode(),request.getVerifyUserId(),request.getSellerTaxNo(),amountWithTax);
            String downloadUrl = "";
            // The attached file is uploaded with ".pdf" as the default suffix; uploadStorage may
            // replace it from the file header, and a failed upload leaves the URL empty.
            if(StringUtils.isNotEmpty(request.getFileEncode())){
                downloadUrl = uploadStorage(request.getFileEncode(),".pdf");
            }
            ProcesserBean processerBean = new ProcesserBean(invoiceCode,invoiceNo,request.getPaperDrewDate(),amountWithoutTax,
                    request.getCheckCode(),invoiceType, 2, VerifyOrigEnum.INTERFACE.code(),0,
                    request.getVerifyUserId(),request.getVerifyUserName(),"",tenantId,0,
                    request.getCustomerNo(),request.getSellerTaxNo(),amountWithTax,downloadUrl,request.getVerifyProperty());
            // The id of the matching earlier record is passed when the lookup found one, otherwise
            // null.
            Response response = invoiceVerifyService.requestVerify(processerBean,Optional.ofNullable(vryInvoice).map(BaseEntity::getId).orElse(null) );
            String taskId = "";
            if(null!=response.getResult()){
                 // The request result is treated as an invoice primary key; the task id stays
                 // empty when the result is null or no row has that key.
                 VryInvoiceEntity invoice = vryInvoiceDao.selectByPrimaryKey((Long)response.getResult());
                 taskId = Optional.ofNullable(invoice).map(VryInvoiceEntity::getTaskid).orElse("");
            }
            return VerifyInvoiceResponse.from(response.getCode(),response.getMessage(),response.getResult(),taskId);

        } catch (Exception e) {
            // Any exception, including one from the lookup or the submission, is logged and
            // rethrown as a generic MyException; the validation failures above return normally
            // instead.
            log.error("checkInvoice接口验真请求异常",e);
            throw new MyException(VerifyStatus.FAIL.code(),"验真请求异常,请稍后重试!");
        }
    }

    /**
     * 提供ofd文件签章和核验
     * @param msOfdFileVerifyRequest
     * @return
     */
    public MsOfdFileVerifyResponse ofdFileVerify(MsOfdFileVerifyRequest msOfdFileVerifyRequest){
        log.info("ofdFileVerify请求入参:{}",msOfdFileVerifyRequest);
        MsOfdFileVerifyResponse msOfdFileVerifyResponse = new MsOfdFileVerifyResponse();
        MsUserInfo userInfo = msOfdFileVerifyRequest.getUserInfo();
        // The upload runs before the try block, but uploadStorage handles its own errors, so a
        // failed upload only leaves the URL empty.
        String downloadUrl = uploadStorage(msOfdFileVerifyRequest.getFileEncode(),".ofd");
        try {
            TaxVerifyOfdRequest taxVerifyOfdRequest = new TaxVerifyOfdRequest()
                    .setTenantCode(NullableUtil.toStringValue(msOfdFileVerifyRequest.getUserInfo().getGroupId(),"0"))
                    .setOfdEncode(msOfdFileVerifyRequest.getFileEncode())
                    .setType(OfdVerifyEnum.SIGN_AND_VERIFY.value());
            TaxVerifyOfdResponse taxVerifyOfdResponse = taxTools.sendOfdVerify(taxVerifyOfdRequest);
            msOfdFileVerifyResponse.setCode(taxVerifyOfdResponse.getCode());
            msOfdFileVerifyResponse.setMessage(taxVerifyOfdResponse.getMessage());
            TaxVerifyOfdResponse.VerifyOfdResult verifyOfdResult = taxVerifyOfdResponse.getResult();
            // Without a result body, the reply carries only the code and message.
            if(verifyOfdResult==null) return msOfdFileVerifyResponse;
            MsOfdHandleResult msOfdHandleResult = new MsOfdHandleResult();
            msOfdHandleResult.setTaskId(verifyOfdResult.getTaskId());
            msOfdHandleResult.setInvoiceNo(verifyOfdResult.getInvoiceNo());
            msOfdHandleResult.setInvoiceCode(verifyOfdResult.getInvoiceCode());
            // Rows are written only when the response code equals the success constant; for other
            // codes the reply still carries the task id, number and code.
            if(VryConstant.VERIFY_REQUEST_SUCCESS_CODE.equals(taxVerifyOfdResponse.getCode())){
                //验签成功后在做入库操作
                Boolean invoiceIsExist = Boolean.FALSE;
                VryInvoiceEntity vryInvoiceEntity = new VryInvoiceEntity();
                // The existing-record lookup needs both number and code, and it is limited to rows
                // created by the same system user, ordered by update_time descending.
                if(StringUtils.isNotEmpty(verifyOfdResult.getInvoiceNo())&&StringUtils.isNotEmpty(verifyOfdResult.getInvoiceCode())){
                    VryInvoiceExample vryInvoiceExample = new VryInvoiceExample();
                    vryInvoiceExample.createCriteria()
                            .andInvoiceNoEqualTo(verifyOfdResult.getInvoiceNo())
                            .andInvoiceCodeEqualTo(verifyOfdResult.getInvoiceCode())
                            .andCreateUserIdEqualTo(userInfo.getSysUserId());
                    vryInvoiceExample.setOrderByClause("update_time DESC");
                    vryInvoiceEntity = vryInvoiceDao.selectOneByExample(vryInvoiceExample);
                    invoiceIsExist = null == vryInvoiceEntity?Boolean.FALSE:Boolean.TRUE;
                }
                // A task row is inserted on every successful verification, whether or not the
                // invoice already exists.
                vryTaskDao.insertSelective(verifyFunction.packVryTask(taxVerifyOfdResponse,userInfo,
                        0,msOfdFileVerifyRequest.getCustomerNo()));
                // An existing row is updated using its id and current check number; otherwise a
                // new row is inserted with check number 0 and no id.
                int count = invoiceIsExist?vryInvoiceDao.updateByPrimaryKeySelective(verifyFunction.packVryInvoice(invoiceIsExist,
                        taxVerifyOfdResponse,vryInvoiceEntity.getCheckNumber(),userInfo,vryInvoiceEntity.getId(),downloadUrl))
                        :vryInvoiceDao.insertSelective( verifyFunction.packVryInvoice(invoiceIsExist,taxVerifyOfdResponse,
                        0,userInfo,null,downloadUrl));
            }
            msOfdFileVerifyResponse.setResult(msOfdHandleResult);
        } catch (Exception e) {
            log.error("ofdFileVerify请求异常",e);
            throw new MyException(VerifyStatus.FAIL.code(),"请求异常请稍后重试!");
        }
        return msOfdFileVerifyResponse;
    }

    /**
     * base64Encode转成byte[]上传到oss,同时返回下载链接
     */
    public String uploadStorage(String base64Encode, String fileType){
        if(StringUtils.isEmpty(base64Encode)){
            return "";
        }
        String fileTypeStr = fileType;
        String downloadUrl ="";
        ByteArrayInputStream stream = null;
        try {
            // The MIME decoder accepts line breaks inside the Base64 text, so wrapped content
            // still decodes.
            byte[] fileBytes = Base64.getMimeDecoder().decode(base64Encode);
            String fileHead = FileHelpUtils.bytesToHexString(fileBytes);
            // The hex form of the bytes is upper-cased before it is matched against the known file
            // headers.
            FileHeadTypeEnum fileHeadTypeEnum = FileHeadTypeEnum.fromCode(fileHead.toUpperCase());
            if (Objects.nonNull(fileHeadTypeEnum)){
                // A recognised header overrides the suffix from the caller, so a ".pdf" default
                // can change to whatever the header indicates.
                fileTypeStr = fileHeadTypeEnum.getFileSuffix();
            }
            stream = new ByteArrayInputStream(fileBytes);
            // The name joins a timestamp string, a random id and the suffix, so repeated uploads
            // of the same content get different keys.
            String fileName =   DateUtils.curDateMselStr17() + IdUtil.uuid4() + fileTypeStr;
            String ossKey =  ossUtil.uploadFileByInputStream(fileName, stream, Module.PURCHASER,true);
            log.info("是否开启minio:{},代理地址:{}",ossSettings.getEnable(),minioSettings.getMinioNginxUrl());
            // When storage is enabled, the link is the configured proxy URL plus "/" and the key;
            // otherwise the platform builds the download URL from the key.
            downloadUrl = ossSettings.getEnable()?minioSettings.getMinioNginxUrl()+"/"+ossKey:ossUtil.fileKeyToDownloadUrlViaPlatform(ossKey);
            log.info("代理完整路径:{}",downloadUrl);
        } catch (Exception e) {
            // Errors are logged and not rethrown, and since downloadUrl is assigned only after the
            // upload succeeds, the caller gets "" on any failure.
            log.error("BaseToInputStreamUploadStorage异常",e);
        } finally{
            try {
                // The stream is null when decoding failed before it was created, so it is closed
                // only if it exists.
                if(stream != null){
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadUrl;
    }

}

/*
 * Runs the checks and lookups used during invoice verification, using a blacklist service, a
 * user-center service and a Redis cache, and stores per-user prompt rows for suspicious invoices.
 * judgmentBlack checks the seller against the blacklist, then checks the purchaser against the
 * user's company data scope, then checks the purchaser name, and writes the first failure as a
 * prompt row. getInvoiceVerifyPrompt lists the prompts a user can still see, and
 * updateInvoiceVerifyPrompt hides one by id. checkVerifyAuthority uses the verification origin to
 * decide whether the purchaser tax number must fall inside the tenant's scope, and
 * isPermissionByTaxNoScope answers that question. Several methods log remote failures and return a
 * default result instead of throwing.
 */
package com.calnelor.phoenix.verify.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.api.client.util.Lists;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.phoenix.cache.util.RedisUtil;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.risk.client.model.MsBlackByKeyWordRequest;
import com.calnelor.phoenix.risk.client.model.MsBlackListResponse;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.client.NewBlackClient;
import com.calnelor.phoenix.verify.client.UcenterClient;
import com.calnelor.phoenix.verify.client.middle.BlackClient;
import com.calnelor.phoenix.verify.client.model.MsInvoiceMain;
import com.calnelor.phoenix.verify.client.model.MsUpdateVerifyPromptRequest;
import com.calnelor.phoenix.verify.client.model.MsVerifyPromptRequest;
import com.calnelor.phoenix.verify.client.model.MsVerifyPromptResult;
import com.calnelor.phoenix.verify.client.model.MsVerifyPromptResultResponse;
import com.calnelor.phoenix.verify.repository.dao.VryInvoicePromptDao;
import com.calnelor.phoenix.verify.repository.model.VryInvoicePromptEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoicePromptExample;
import com.calnelor.purchaser.common.utils.JsonUtils;
import com.calnelor.purconfig.client.model.Company;
import com.calnelor.purconfig.client.model.Org;
import com.calnelor.purconfig.client.model.OrgRequest;
import com.calnelor.purconfig.client.model.UcenterResponse;
import com.calnelor.purconfig.client.model.UserOrg;
import com.calnelor.purconfig.client.model.UserOrgRequest;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.exception.ResultCode;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ServiceTools {
    private static final Logger log = LoggerFactory.getLogger(ServiceTools.class);
    /**
     * judgmentBlack only acts for this tenant. The comparison is made as text with
     * String.valueOf(groupId), so a null groupId becomes "null" and never matches.
     */
    @Value("${cge.groupId}")
    String cgeGroupId;

    @Autowired
    private VryInvoicePromptDao vryInvoicePromptDao;

    @Autowired
    UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private NewBlackClient newBlackClient;

    @Autowired
    private BlackClient blackClient;

    @Autowired
    private UcenterClient ucenterClient;

    /**
     * "0", the default, sends blacklist lookups to newBlackClient. Any other value sends them to
     * blackClient.
     */
    @Value("${isOpenMidBlack:0}")
    String isOpenMidBlack;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * These are the default origins that need the tax-number scope check. The comma list is split
     * into strings, so origins are matched as text: "6" is in the default list and "5" is not.
     */
    @Value("#{'${verify.orig.enum:1,2,3,4,6,9}'.split(',')}")
    private List<String> verifyOrigEnums;

    /**
     * This is a JSON object that maps a tenant id string to its own comma-separated origin list,
     * for example {"100":"2,5"}. For that tenant, its entry replaces verifyOrigEnums completely.
     */
    @Value("${verify.orig.enum.tenant:}")
    private String tenantVerifyOrigEnums;

    /**
     * The blacklist check comes first. The purchaser is checked only when the seller is not
     * blacklisted: first against the user's company scope, then by name. Each call therefore
     * records at most one message.
     */
    public void judgmentBlack(MsInvoiceMain invoiceMain,Long groupId,Long userId){

        if ( !cgeGroupId.equals(String.valueOf(groupId) )){
            return;
        }
        String title = "";

        boolean blackListTag=checkBlackList(invoiceMain.getSellerTaxNo(), Long.parseLong(cgeGroupId));
        if(blackListTag){
            title = "该发票销方公司是失信公司";
        }else {
            Company companyInfo = getCompanyInfo(invoiceMain.getPurchaserTaxNo());
            // When this list is empty, including the empty result getOrgCompanyIds gives on an
            // unsuccessful response, the scope check is skipped and only the name comparison
            // follows.
            List<Long> companyIds = getOrgCompanyIds(groupId, userId);

            if (CollectionUtils.isNotEmpty(companyIds) && !companyIds.contains(companyInfo.getCompanyId())) {
                title = "购方公司不在当前查验人的数据权限范围内";
            }else if (!invoiceMain.getPurchaserName().equals(companyInfo.getCompanyName())){
                title = "该发票购方公司抬头有误";
            }
        }
        // An empty title means every check passed, so no prompt row is written.
        if (StringUtils.isEmpty(title)){
            return;
        }
        // Prompt rows are keyed by invoice number, invoice code, group and creating user. A repeat
        // check for the same invoice and user rewrites that row instead of adding a new one.
        VryInvoicePromptExample vryInvoicePromptExample = new VryInvoicePromptExample();
        vryInvoicePromptExample.createCriteria().andInvoiceNoEqualTo(invoiceMain.getInvoiceNo())
                .andInvoiceCodeEqualTo(invoiceMain.getInvoiceCode())
                .andGroupIdEqualTo(groupId).andCreateUserIdEqualTo(userId);
        VryInvoicePromptEntity vryInvoicePromptEntity = vryInvoicePromptDao.selectOneByExample(vryInvoicePromptExample);
        if ( vryInvoicePromptEntity != null){
            // Setting showStatus back to 0 makes a prompt the user had dismissed visible again,
            // now with the new message.
            vryInvoicePromptEntity.setShowStatus(0);
            vryInvoicePromptEntity.setShowContent(title);
            vryInvoicePromptDao.updateByPrimaryKeySelective(vryInvoicePromptEntity);
        }else {
            // The insert does not set showStatus.
            VryInvoicePromptEntity promptEntity = new VryInvoicePromptEntity();
            promptEntity.setId(idGenerator.nextId());
            promptEntity.setGroupId(groupId);
            promptEntity.setCreateUserId(userId);
            promptEntity.setShowContent(title);
            promptEntity.setInvoiceNo(invoiceMain.getInvoiceNo());
            promptEntity.setInvoiceCode(invoiceMain.getInvoiceCode());
            vryInvoicePromptDao.insertSelective(promptEntity);
        }
    }

    /**
     * Only rows with showStatus 0 for the requested group and creating user are returned. The code
     * is 1 whether or not rows exist; only the message differs. When nothing matches, the result
     * list is empty rather than null.
     */
    public MsVerifyPromptResultResponse getInvoiceVerifyPrompt(MsVerifyPromptRequest msVerifyPromptRequest) {
        MsVerifyPromptResultResponse msVerifyPromptResultResponse=new MsVerifyPromptResultResponse();

        VryInvoicePromptExample example = new VryInvoicePromptExample();

        example.createCriteria().andGroupIdEqualTo(msVerifyPromptRequest.getGroupId())
                .andShowStatusEqualTo(0)
                .andCreateUserIdEqualTo(msVerifyPromptRequest.getCreateUserId());

        List<VryInvoicePromptEntity> promptEntities = vryInvoicePromptDao.selectByExample(example);

        List<MsVerifyPromptResult> msVerifyPromptResults= new LinkedList<>();
        if(CollectionUtils.isNotEmpty(promptEntities)){
            msVerifyPromptResultResponse.setCode(1);
            msVerifyPromptResultResponse.setMessage("查询成功");
            for (VryInvoicePromptEntity promptEntity : promptEntities) {
                MsVerifyPromptResult msVerifyPromptResult=new MsVerifyPromptResult();
                msVerifyPromptResult.setInvoiceCode(promptEntity.getInvoiceCode());
                msVerifyPromptResult.setInvoiceNo(promptEntity.getInvoiceNo());
                msVerifyPromptResult.setShowContent(promptEntity.getShowContent());
                msVerifyPromptResult.setId(promptEntity.getId());
                msVerifyPromptResults.add(msVerifyPromptResult);
            }
        }else {
            msVerifyPromptResultResponse.setCode(1);
            msVerifyPromptResultResponse.setMessage("无数据");
        }

        msVerifyPromptResultResponse.setResult(msVerifyPromptResults);
        return msVerifyPromptResultResponse;
    }

    /**
     * Sets showStatus to 1 by id, which drops the prompt from getInvoiceVerifyPrompt. Success
     * requires exactly one updated row, so an unknown id gives a failure response.
     */
    public Response updateInvoiceVerifyPrompt(MsUpdateVerifyPromptRequest msUpdateVerifyPromptRequest) {
        Response response =new Response();
        VryInvoicePromptEntity promptEntity = new VryInvoicePromptEntity();
        promptEntity.setId(msUpdateVerifyPromptRequest.getId());
        promptEntity.setShowStatus(1);
        int code = vryInvoicePromptDao.updateByPrimaryKeySelective(promptEntity);
        if (code==1){
            response.setCode(Response.OK);
            response.setMessage("更新成功");
        }else {
            response.setCode(Response.Fail);
            response.setMessage("更新失败");
        }
        return response;
    }

    /**
     * Returns true only when the service answers with the success code and its result serializes
     * to something other than empty or "[]". A non-success code, a missing result or any exception
     * gives false, so a lookup error counts as not blacklisted.
     */
    public boolean checkBlackList(String sellerTaxNo,Long groupId){
        log.info("调用新黑名单接口请求的税号sellerTaxNo:{},groupId:{}",sellerTaxNo,groupId);
        try {
            MsBlackByKeyWordRequest request = new MsBlackByKeyWordRequest();
            request.setTenantId(groupId);
            List<Long> orgIdList = new ArrayList<Long>();
            orgIdList.add(groupId);
            List<String> keyWords = new ArrayList<String>();
            keyWords.add(sellerTaxNo);
            request.setKeyWords(keyWords);
            request.setSysOrgIds(orgIdList);
            log.info("调用新黑名单接口request:{}",JsonUtils.writeObjectToJson(request));
			MsBlackListResponse response = new MsBlackListResponse();
            log.info("调用新黑名单接口是否开启:{}",isOpenMidBlack);
            if("0".equals(isOpenMidBlack)){
				response = newBlackClient.getBlackListByKeyWord(request);
			}else{
				// In this mode, the group id is also passed as a string first argument.
				response = blackClient.getBlackListByKeyWord(NullableUtil.toStringValue(groupId,"0"), request);
			}
            log.info("调用新黑名单接口response:{}",JsonUtils.writeObjectToJson(response));
            if (!ResultCode.SUCCESS.code().equals(response.getCode()) || null == response.getResult()) {
                log.info("调用新黑名单接口失败");
                return false;
            }
            String msg = JsonUtils.writeObjectToJson(response.getResult());
            if (!StringUtils.isNotEmpty(msg) || "[]".equals(msg)) {
                return false;
            }
            return true;
        }catch (Exception e){
            log.error("调用新黑名单接口异常",e);
            return false;
        }
    }


    /**
     * Collects the company id of each org the user center returns for the tenant and user. An
     * unsuccessful response gives an empty list; an exception thrown by the client is not caught
     * here.
     */
    public List<Long> getOrgCompanyIds(Long tenantId, Long userId){
        OrgRequest request = new OrgRequest(tenantId).setUserId(userId).setOrgType("1");
        UcenterResponse<List<Org>> response = ucenterClient.getAllOrgListByCondition(request);
        if(!UcenterResponse.isSuccess(response)){
            log.error("获取公司信息错误，入参:{}, 结果:{}", request, response );
            return Lists.newArrayList();
        }else{
            return response.getResult().parallelStream().map(Org::getCompanyId).collect(Collectors.toList());
        }
    }

    /**
     * Never returns null. A failed response or an exception gives an empty Company, whose fields
     * judgmentBlack then compares.
     */
    public Company getCompanyInfo(String taxNum) {
        try {
            UcenterResponse<Company> response = ucenterClient.getCompanyInfoByTaxNum(taxNum);
            log.info("通过税号[{}]获取公司信息：结果：{}", taxNum, response);
            if (UcenterResponse.isSuccess(response)) {
                return response.getResult();
            }
        } catch (Exception e) {
            log.error("根据税号获取公司信息异常，taxNum:{}, e:{}。", taxNum, e, e);
        }
        return new Company();
    }

    /**
     * 校验查验权限
     * true = 有查验权限
     * false = 无查验权限
     */
    public boolean checkVerifyAuthority(Integer verifyOrigin, String purchaserTaxNo, Long groupId, Long userId) {
        log.info("checkVerifyAuthority入参,verifyOrigin:{},purchaserTaxNo:{},groupId:{},userId:{},verifyOrigEnums:{}",verifyOrigin, purchaserTaxNo, groupId, userId,JsonUtils.writeObjectToJson(verifyOrigEnums));
        String verifyOriginStr = String.valueOf(verifyOrigin);
        // The tenant override takes precedence over verifyOrigEnums. Example with {"100":"2,5"}:
        // for group 100, origin 1 returns true with no scope check even though 1 is in the default
        // list, while origin 5 is checked. For any other group, origin 5 returns true and origin 2
        // is checked against the default 1,2,3,4,6,9.
        Map<String, Object> tenantVerifyOrigMap = JsonUtil.toMap(tenantVerifyOrigEnums);
        if (MapUtils.isNotEmpty(tenantVerifyOrigMap) && tenantVerifyOrigMap.get(groupId.toString()) != null) {
            List<String> tempList = Optional.ofNullable(MapUtils.getString(tenantVerifyOrigMap, groupId.toString()))
                    .map(r -> Arrays.asList(r.split(","))).orElse(Collections.emptyList());
            if (tempList.contains(verifyOriginStr)) {
                return isPermissionByTaxNoScope(groupId, purchaserTaxNo);
            } else {
                return true;
            }
        }
        if (verifyOrigEnums.contains(verifyOriginStr)) {
            return isPermissionByTaxNoScope(groupId, purchaserTaxNo);
        } else {
            return true;
        }
    }

    /**
     * An empty tax number always passes. Otherwise the tenant passes when it is the company's host
     * tenant or one of its related tenants. Any exception inside the try gives false.
     */
    public boolean isPermissionByTaxNoScope(Long tenantId, String taxNo) {
        if (StringUtils.isEmpty(taxNo)) {
            return Boolean.TRUE;
        }
        // Example key: "phoenix:getOwnerCompanyInfoByTaxNo:<taxNo>". A cache miss falls through to
        // the user center, and this method does not write the fetched company back to the cache.
        String key = String.format("%s:%s", "phoenix:getOwnerCompanyInfoByTaxNo", taxNo);
        Company company = (Company) redisUtil.get(key);
        try {
            if (company == null) {
                UcenterResponse<Company> response = ucenterClient.getCompanyInfoByTaxNum(taxNo);
                if (log.isDebugEnabled()) {
                    log.debug("根据税号从用户中心获取到的campany记录:{},{}", taxNo, JSON.toJSONString(response));
                }
                // A null result from the user center fails both branches, so the method returns
                // false.
                if (response.getResult() != null && response.getResult().getHostTenantId().longValue() == tenantId.longValue()) {
                    return Boolean.TRUE;
                } else if(response.getResult() != null && org.apache.commons.collections4.CollectionUtils.isNotEmpty(response.getResult().getRelatedTenants())) {
                    return response.getResult().getRelatedTenants().stream().anyMatch(o -> o.getTenantId().equals(tenantId));
                } else {
                    return Boolean.FALSE;
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("根据税号从缓存中获取到的company记录:{},{}", taxNo, JSON.toJSONString(company));
                }
                if (company.getHostTenantId().longValue() == tenantId.longValue()) {
                    return Boolean.TRUE;
                } else if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(company.getRelatedTenants())) {
                    return company.getRelatedTenants().stream().anyMatch(o -> o.getTenantId().equals(tenantId));
                } else {
                    return Boolean.FALSE;
                }
            }
        } catch (Exception e) {
            log.error("user center get orgInfo error,purchaserTaxNum:{},{}", taxNo, e);
            return Boolean.FALSE;
        }
    }

    /**
     * 根据用户id获取公司列表
     */
    public List<UserOrg.OrgBean> getCompanyByUserId(Long userId) {
        log.info("verifyGetOrgInfoByUserId,根据userId获取公司列表入参:{}", userId);
        // Returns an empty list on an unsuccessful response or on any exception, such as a null
        // result. Otherwise it returns whatever the result's companies list holds.
        List<UserOrg.OrgBean> companies = Lists.newArrayList();
        try {
            UcenterResponse<UserOrg> response = ucenterClient.userOrg(userId, new UserOrgRequest());
            if (!UcenterResponse.isSuccess(response)) {
                return companies;
            }
            UserOrg result = response.getResult();
            companies = result.getCompanies();
        } catch (Exception e) {
            log.error("verifyGetOrgInfoByUserId异常", e);
        }
        return companies;
    }
}

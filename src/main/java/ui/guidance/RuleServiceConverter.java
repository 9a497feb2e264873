/*
 * Translates protobuf messages from the RuleService schema into the matching Guidance and Dispatch
 * messages, field by field. parseSessionResult is the entry point: it parses a
 * RuleService.SessionResult and rebuilds each of its maps through the smaller converters. Those
 * converters nest, for example Violation to MsgInst to ArgList to Arg to Reference to Scalar and
 * Resource. Enums are matched by value name (Scheme, Severity, RefType, ReportType) or by number
 * (Impact, Disposition). Most optional sub-messages are copied only when present.
 */
package ui.guidance;

import java.io.IOException;
import java.io.InputStream;

import ui.dispatch.pb.Dispatch.Session;
import ui.dispatch.pb.Dispatch.Version;
import ui.dispatch.pb.Guidance.Affirmation;
import ui.dispatch.pb.Guidance.Arg;
import ui.dispatch.pb.Guidance.ArgList;
import ui.dispatch.pb.Guidance.ExecInvocation;
import ui.dispatch.pb.Guidance.Link;
import ui.dispatch.pb.Guidance.Links;
import ui.dispatch.pb.Guidance.MsgInst;
import ui.dispatch.pb.Guidance.RefList;
import ui.dispatch.pb.Guidance.Reference;
import ui.dispatch.pb.Guidance.Resource;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.Scalar;
import ui.dispatch.pb.Guidance.SessionResult;
import ui.dispatch.pb.Guidance.StringList;
import ui.dispatch.pb.Guidance.Violation;
import ui.dispatch.pb.Guidance.Violation.Impact;
import ui.dispatch.pb.Guidance.Violation.Severity;
import ui.dispatch.pb.TaskLog.Report;
import ui.sdx.rulecheck.pb.RuleService;

public class RuleServiceConverter {

	/**
	 * Copies the exec name and the whole argument list in their original order.
	 */
	public static ExecInvocation convertExecInvocation(RuleService.ExecInvocation args) {
		return ExecInvocation.newBuilder()
				.setExecName(args.getExecName())
				.addAllArgList(args.getArgListList())
				.build();
	}

	public static Resource convertResource(RuleService.Resource resource) {
		Resource.Builder result_resource = Resource.newBuilder();
		// The scheme is matched by its value name, so both Scheme enums must share the same names.
		result_resource.setScheme(Resource.Scheme.valueOf(Resource.Scheme.getDescriptor().findValueByName(resource.getScheme().getValueDescriptor().getName())))
			.setHost(resource.getHost())
			.setPort(resource.getPort())
			.setPath(resource.getPath())
			.setQuery(resource.getQuery())
			.setFragment(resource.getFragment())
			.setMediaType(resource.getMediaType())
			.setEncoding(resource.getEncoding())
			.setData(resource.getData());
		// Exec data is set only when present, so an absent source field stays unset in the result.
		if (resource.hasExecData()) {
			result_resource.setExecData(convertExecInvocation(resource.getExecData()));
		}
		return result_resource.build();
	}

	public static Link convertLink(RuleService.Link link) {
		Link.Builder result_link = Link.newBuilder();
		result_link.setLinkText(link.getLinkText());
		// Url and docgen filename are each copied only when set; link text is always copied.
		if (link.hasUrl()) {
			result_link.setUrl(convertResource(link.getUrl()));
		}
		if (link.hasDocgenFilename()) {
			result_link.setDocgenFilename(link.getDocgenFilename());
		}
		return result_link.build();
	}

	public static Links convertLinks(RuleService.Links links) {
		Links.Builder result_links = Links.newBuilder();
		// Each link is converted in turn, which keeps the original order.
		links.getUriList().forEach(link -> result_links.addUri(convertLink(link)));
		return result_links.build();
	}

	public static Scalar convertScalar(RuleService.Scalar scalar) {
		Scalar.Builder result_scalar = Scalar.newBuilder();
		// Only the first set value is copied, checked in the order int, double, string, address;
		// units are copied whatever the case.
		if (scalar.hasIntVal()) {
			result_scalar.setIntVal(scalar.getIntVal());
		}
		else if (scalar.hasDoubleVal()) {
			result_scalar.setDoubleVal(scalar.getDoubleVal());
		}
		else if (scalar.hasStringVal()) {
			result_scalar.setStringVal(scalar.getStringVal());
		}
		else if (scalar.hasAddress()) {
			result_scalar.setAddress(scalar.getAddress());
		}
		// Units are set even when no value above was present.
		result_scalar.setUnits(scalar.getUnits());
		return result_scalar.build();
	}

	public static Reference convertReference(RuleService.Reference ref) {
		Reference.Builder result_ref = Reference.newBuilder();
		String ref_type = ref.getType().getValueDescriptor().getName();
		// The target enum spells this value DATA_MOVER, so only this name is rewritten before the
		// lookup; every other name passes through unchanged.
		if (ref_type.equals("DATAMOVER")) {
			ref_type = "DATA_MOVER";
		}
		result_ref.setType(Reference.RefType.valueOf(Reference.RefType.getDescriptor().findValueByName(ref_type)));
		// At most one identifier is copied: name wins over id, and id over uuid.
		if (ref.hasName()) {
			result_ref.setName(ref.getName());
		}
		else if (ref.hasId()) {
			result_ref.setId(ref.getId());
		}
		else if (ref.hasUuid()) {
			result_ref.setUuid(ref.getUuid());
		}
		if (ref.hasValue()) {
			result_ref.setValue(convertScalar(ref.getValue()));
		}
		if (ref.hasUrl()) {
			result_ref.setUrl(convertResource(ref.getUrl()));
		}
		// The source holds the report type as a string, which is looked up as a value name of
		// Report.ReportType.
		if (ref.hasReportType()) {
			result_ref.setReportType(Report.ReportType.valueOf(Report.ReportType.getDescriptor()
				.findValueByName(ref.getReportType())));
		}
		return result_ref.build();
	}

	public static RefList convertRefList(RuleService.RefList ref_list) {
		RefList.Builder result_ref_list = RefList.newBuilder();
		// References are converted one by one in list order.
		ref_list.getRefList().forEach(ref -> result_ref_list.addRef(convertReference(ref)));
		return result_ref_list.build();
	}

	public static StringList convertStringList(RuleService.StringList string_list) {
		StringList.Builder result_string_list = StringList.newBuilder();
		// Messages are plain strings and are copied as they stand.
		return result_string_list.addAllMsg(string_list.getMsgList()).build();
	}

	public static Arg convertArg(RuleService.Arg arg) {
		Arg.Builder result_arg = Arg.newBuilder();
		// Exactly one alternative is copied, the first present in the order ref, refs, uri, uris,
		// scalar, stringVal; if none is set, the Arg is empty.
		if (arg.hasRef()) {
			result_arg.setRef(convertReference(arg.getRef()));
		}
		else if (arg.hasRefs()) {
			result_arg.setRefs(convertRefList(arg.getRefs()));
		}
		else if (arg.hasUri()) {
			result_arg.setUri(convertLink(arg.getUri()));
		}
		else if (arg.hasUris()) {
			result_arg.setUris(convertLinks(arg.getUris()));
		}
		else if (arg.hasScalar()) {
			result_arg.setScalar(convertScalar(arg.getScalar()));
		}
		else if (arg.hasStringVal()) {
			result_arg.setStringVal(arg.getStringVal());
		}
		return result_arg.build();
	}

	public static ArgList convertArgList(RuleService.ArgList arg_list) {
		ArgList.Builder result_arg_list = ArgList.newBuilder();
		arg_list.getArgList().forEach(arg -> result_arg_list.addArg(convertArg(arg)));
		return result_arg_list.build();
	}

	public static MsgInst convertMsgInst(RuleService.MsgInst msg_inst) {
		MsgInst.Builder result_msg_inst = MsgInst.newBuilder();
		result_msg_inst.setText(msg_inst.getText());
		// Args are optional; text is always copied, even when empty.
		if (msg_inst.hasArgs()) {
			result_msg_inst.setArgs(convertArgList(msg_inst.getArgs()));
		}
		return result_msg_inst.build();
	}

	/**
	 * Uses the same field pattern as convertViolation, but without severity or impact.
	 */
	public static Affirmation convertAffirmation(RuleService.Affirmation affirmation) {
		Affirmation.Builder result_affirmation = Affirmation.newBuilder();
		result_affirmation.setId(affirmation.getId());
		result_affirmation.setRuleKey(affirmation.getRuleKey());
		if (affirmation.hasExamples()) {
			result_affirmation.setExamples(convertLinks(affirmation.getExamples()));
		}
		result_affirmation.setBuildTarget(affirmation.getBuildTarget());
		result_affirmation.setExpects(affirmation.getExpects());
		if (affirmation.hasActualValue()) {
			result_affirmation.setActualValue(convertScalar(affirmation.getActualValue()));
		}
		if (affirmation.hasThresholdValue()) {
			result_affirmation.setThresholdValue(convertScalar(affirmation.getThresholdValue()));
		}
		if (affirmation.hasDetails()) {
			result_affirmation.setDetails(convertMsgInst(affirmation.getDetails()));
		}
		if (affirmation.hasResolution()) {
			result_affirmation.setResolution(convertMsgInst(affirmation.getResolution()));
		}
		// Plain categories copy straight across, while each extended-category value is a
		// StringList converted per entry under its key.
		result_affirmation.putAllCategories(affirmation.getCategoriesMap());
		affirmation.getExtendedCategories()
				.forEach((id, string_list) -> result_affirmation.putExtendedCategories(id, convertStringList(string_list)));
		result_affirmation.setGroup(affirmation.getGroup());
		return result_affirmation.build();
	}

	public static Severity convertViolationSeverity(RuleService.Violation.Severity severity) {
		// Severity is matched by value name, so both Severity enums must share the same names.
		return Severity.valueOf(Severity.getDescriptor().findValueByName(severity.getValueDescriptor().getName()));
	}

	public static Impact convertViolationImpact(RuleService.Violation.Impact impact) {
		// Impact is matched by numeric value, so both Impact enums must use the same numbers.
		return Impact.forNumber(impact.getNumber());
	}

	public static Violation convertViolation(RuleService.Violation violation) {
		Violation.Builder result_violation = Violation.newBuilder();
		result_violation.setId(violation.getId());
		result_violation.setSeverity(convertViolationSeverity(violation.getSeverity()));
		result_violation.setRuleKey(violation.getRuleKey());
		if (violation.hasExamples()) {
			result_violation.setExamples(convertLinks(violation.getExamples()));
		}
		result_violation.setBuildTarget(violation.getBuildTarget());
		result_violation.setExpects(violation.getExpects());
		if (violation.hasActualValue()) {
			result_violation.setActualValue(convertScalar(violation.getActualValue()));
		}
		if (violation.hasThresholdValue()) {
			result_violation.setThresholdValue(convertScalar(violation.getThresholdValue()));
		}
		if (violation.hasDetails()) {
			result_violation.setDetails(convertMsgInst(violation.getDetails()));
		}
		if (violation.hasResolution()) {
			result_violation.setResolution(convertMsgInst(violation.getResolution()));
		}
		result_violation.putAllCategories(violation.getCategoriesMap());
		violation.getExtendedCategories()
			.forEach((id, string_list) -> result_violation.putExtendedCategories(id, convertStringList(string_list)));
		result_violation.setImpact(convertViolationImpact(violation.getImpact()));
		result_violation.setGroup(violation.getGroup());
		return result_violation.build();
	}

	/**
	 * Unlike the other converters, this one sets examples, threshold, description and first
	 * release with no presence check. An unset source field yields its default instance, so the
	 * result always has these fields set.
	 */
	public static RuleSpec convertRuleSpec(RuleService.RuleSpec rule_spec) {
		RuleSpec.Builder result_rule_spec = RuleSpec.newBuilder();

		result_rule_spec.setKey(rule_spec.getKey())
			.setFullName(rule_spec.getFullName())
			.setOwner(rule_spec.getOwner())
			.setRawMsg(rule_spec.getRawMsg())
			.setMsgAbbrev(rule_spec.getMsgAbbrev())
			.setMsgId(rule_spec.getMsgId())
			.putAllCategories(rule_spec.getCategoriesMap())
			.setResolutionMsg(rule_spec.getResolutionMsg())
			.setExamples(convertLinks(rule_spec.getExamples()))
			.setSeverity(convertViolationSeverity(rule_spec.getSeverity()))
			.setSessionNames(convertStringList(rule_spec.getSessionNames()))
			.setArchitectures(convertStringList(rule_spec.getArchitectures()))
			.setDisposition(RuleSpec.Disposition.forNumber(rule_spec.getDisposition().getNumber()))
			.setFirstRelease(convertVersion(rule_spec.getFirstRelease()))
			.setThresholdValue(convertScalar(rule_spec.getThresholdValue()))
			.setExpects(rule_spec.getExpects())
			.setAffirmMsg(rule_spec.getAffirmMsg())
			.setDescription(convertResource(rule_spec.getDescription()))
			.putAllDynamicCategories(rule_spec.getDynamicCategoriesMap())
			.addAllExtensibleCategories(rule_spec.getExtensibleCategoriesList())
			.setImpact(convertViolationImpact(rule_spec.getImpact()))
			.setGroup(rule_spec.getGroup());

		return result_rule_spec.build();
	}

	public static Session convertSession(RuleService.Session session) {
		// Copies only name, uuid, description and timestamp.
		Session.Builder result_session = Session.newBuilder().setName(session.getName())
			.setUuid(session.getUuid())
			.setDescription(session.getDescription())
			.setTimestamp(session.getTimestamp());
		return result_session.build();
	}

	public static SessionResult parseSessionResult(InputStream is) {
		// A null stream yields null instead of a result.
		if (is == null) {
			return null;
		}
		RuleService.SessionResult session_result;
		// Try-with-resources closes the stream once parsing ends; ins and is are the same object.
		try (InputStream ins = is) {
			session_result = RuleService.SessionResult.parseFrom(is);
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Each of the five maps below keeps its keys and converts only its values; an empty source
		// map leaves the target map empty.
		SessionResult.Builder result = SessionResult.newBuilder();
		result.setSession(convertSession(session_result.getSession()));
		session_result.getViolations()
				.getHashmapMap()
				.forEach((id, violation) -> result.putViolations(id, convertViolation(violation)));
		session_result.getWaivedViolations()
				.getHashmapMap()
				.forEach((id, violation) -> result.putWaivedViolations(id, convertViolation(violation)));
		session_result.getAffirmations()
				.getHashmapMap()
				.forEach((id, affirmation) -> result.putAffirmations(id, convertAffirmation(affirmation)));
		session_result.getSpecsViolated()
				.getHashmapMap()
				.forEach((key, rule_spec) -> result.putSpecsViolated(key, convertRuleSpec(rule_spec)));
		session_result.getSpecsAffirmed()
				.getHashmapMap()
				.forEach((key, rule_spec) -> result.putSpecsAffirmed(key, convertRuleSpec(rule_spec)));
		return result.build();
	}

	public static Version convertVersion(RuleService.Version version) {
		// Copies major, minor and patch as they are.
		return Version.newBuilder().setMajor(version.getMajor())
			.setMinor(version.getMinor())
			.setPatch(version.getPatch())
			.build();
	}
}

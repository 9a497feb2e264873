package ui.views.systembuilder.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.xtext.util.Strings;

import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.EnumOption;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceType;

/**
 * Validate block design interfaces. Validation rules depend on
 * {@link InterfaceType}.
 *
 */
public class SystemValidator
{
	private final BlockDesign design;
	private final List<ValidationListener> listeners = new ArrayList<>();
	/**
	 * One message list per type; built-in checks and added rules write into the same entry, and
	 * the entry for a type is replaced on each validation.
	 */
	private final Map<InterfaceType, List<String>> messages = new HashMap<>();
	/**
	 * True means the type has at least one error. Types that were never validated have no entry,
	 * which hasErrorsFor treats as no error.
	 */
	private final Map<InterfaceType, Boolean> errorFlags = new HashMap<>();
	private final Set<InterfaceType> enabledTypes = new HashSet<>();
	private final List<InterfaceRule> rules = new ArrayList<>();

	public SystemValidator(BlockDesign design)
	{
		this.design = design;
	}

	/**
	 * Listener to be call whenever validator information has changed, usually
	 * after a call to {@link #validate()}.
	 */
	interface ValidationListener
	{
		void validated();
	}

	/**
	 * Port specific interface validation rules.
	 */
	interface InterfaceRule
	{
		/**
		 * Define interface type.
		 * 
		 * @return Interface type which is validated with this rule.
		 */
		InterfaceType getInterfaceType();

		/**
		 * Validate interfaces and add messages.
		 * 
		 * @param messages Messages to be stored if there are issues with
		 *            interfaces. Add anything to this list if there is an issue.
		 * @return True if there are no problems, otherwise false.
		 */
		boolean collectMessages(List<String> messages);
	}

	public void addListener(ValidationListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void addRule(InterfaceRule rule)
	{
		rules.add(rule);
	}

	/**
	 * Order matters. Rules run after the built-in checks, so a rule for a built-in type replaces
	 * that type's messages and flag. Enabled types are refreshed before listeners are notified, so
	 * listeners see the current isTypeEnabled results.
	 */
	public void validate()
	{
		// Built-in validations - mostly AXI specific.
		validateAxiPort();
		validateAxisPort();
		validateClock();
		validateIrq();
		// Apply additional rules.
		rules.forEach(rule ->
		{
			final List<String> messages = new ArrayList<>();
			final boolean valid = rule.collectMessages(messages);
			// Replaces the whole entry. If two rules share a type, the last one wins.
			this.messages.put(rule.getInterfaceType(), messages);
			// A rule's flag comes from its return value, not from the "Error" prefix that
			// storeMessages looks for.
			errorFlags.put(rule.getInterfaceType(), !valid);
		});
		// Refresh the interface types present in the design.
		refreshEnabledTypes();
		// Notify the listeners.
		listeners.forEach(ValidationListener::validated);
	}

	private void refreshEnabledTypes()
	{
		enabledTypes.clear();
		// Every interface counts here, whether it is enabled or not.
		design.getInterfaces().stream().forEach(u -> enabledTypes.add(u.getType()));
	}

	/**
	 * Check if interface type is present in the design.
	 * 
	 * @param type Interface type to check.
	 * @return True if the design has any interface of this type, otherwise
	 *         false.
	 */
	public boolean isTypeEnabled(InterfaceType type)
	{
		return enabledTypes.contains(type);
	}

	/**
	 * Force validation rules for AXI Port interfaces.
	 */
	private void validateAxiPort()
	{
		final List<String> messages = new ArrayList<>();
		final List<Interface> ports = enabledInterfaces(InterfaceType.AXI_PORT);
		// Only enabled ports are counted.
		final long masterPortsCount = ports.stream().filter(u -> isMasterPort(u)).count();

		if (masterPortsCount == 0)
		{
			messages.add("Error: There must be at least one enabled AXI Port master interface.");
		}
		// A port without a memport option is not a master, so it counts as a slave.
		final long slavePortsCount = ports.stream().filter(u -> !isMasterPort(u)).count();

		if (slavePortsCount == 0)
		{
			// The "Info" prefix keeps this out of the error flag.
			messages.add("Info: To allow kernels to access memory, enable at least one AXI Port slave interface.");
		}
		ports.forEach(u -> checkMemPortValue(u, messages));

		// 番号付きインターフェースの範囲に空きがないか
		checkRangeInterfaces(InterfaceType.AXI_PORT, messages);

		storeMessages(InterfaceType.AXI_PORT, messages);
	}

	// M_AXI_GPがあり、S_AXIで始まるものがない場合のみマスター
	private boolean isMasterPort(Interface u)
	{
		final CommonOptionSet optionSet = u.getOptions();
		final String portName = u.getName();
		// This inspects the option's possible enum values, not the currently selected value.
		final CommonOption portOption = optionSet == null ? null : optionSet.getOption(InterfaceParam.AXI_MM_MEMPORT.getOption());

		if (portOption != null)
		{
			// Check all port options.
			boolean M_AXI_GP = false;
			int S_AXI_Mask = 0;
			final Iterator<EnumOption> optionIterator = portOption.getEnumValues();

			while (optionIterator.hasNext())
			{
				final String portType = optionIterator.next().getValue();
				M_AXI_GP |= "M_AXI_GP".equals(portType);
				if (portType != null && portType.startsWith("S_AXI"))
				{
					S_AXI_Mask |= 1;
				}
			}
			// A port is a master only when M_AXI_GP is offered and no value starting with S_AXI
			// is.
			return M_AXI_GP && S_AXI_Mask == 0;
		}
		return false;
	}

	private void checkMemPortValue(Interface u, List<String> messages)
	{
		// Check if currently selected port type is in the list of
		// possible values.
		final CommonOptionSet optionSet = u.getOptions();
		if (optionSet != null)
		{
			final CommonOption portOption = optionSet.getOption(InterfaceParam.AXI_MM_MEMPORT.getOption());
			if (portOption != null)
			{
				// The selected value must be one of the option's listed enum values.
				final String value = optionSet.getEnumValue(portOption).getValue();
				final List<String> allowed = new ArrayList<>();
				portOption.getEnumValues().forEachRemaining(o -> allowed.add(o.getValue()));
				if (!allowed.contains(value))
				{
					messages.add(String.format("Error: In interface %s.%s, the value of %s is %s, but must be one of %s.",
							u.getAnchorNode().getName(), u.getName(), portOption.getName(), value, String.join(", ", allowed)));
				}
			}
		}
	}

	/**
	 * Force validation rules for AXIS Port interfaces.
	 */
	private void validateAxisPort()
	{
		final List<String> messages = new ArrayList<>();
		checkRangeInterfaces(InterfaceType.AXIS_PORT, messages);
		storeMessages(InterfaceType.AXIS_PORT, messages);
	}

	/**
	 * Force validation rules for CLOCK interfaces.
	 */
	private void validateClock()
	{
		// Check if there is at least one enabled clock interface.
		final List<String> messages = new ArrayList<>();
		final List<Interface> clocks = enabledInterfaces(InterfaceType.CLOCK);
		if (clocks.size() == 0)
		{
			messages.add("Error: There must be at least one enabled clock interface.");
		}
		// Check if clock ID is used only once.
		final Map<Integer, List<Interface>> clockIds = new HashMap<>();
		final List<Interface> defaultClocks = new ArrayList<>();

		for (final Interface clock : clocks)
		{
			// Clocks are grouped by ID so that duplicates can be reported together.
			clockIds.computeIfAbsent(ParamLookup.getIntegerOption(clock, InterfaceParam.CLK_ID.getOption()), id -> new ArrayList<>()).add(clock);
			if (ParamLookup.getBooleanOption(clock, InterfaceParam.CLK_IS_DEFAULT.getOption()))
			{
				defaultClocks.add(clock);
			}
			
			// Strings.isEmpty treats null as empty, so a missing option is reported as well.
			if (Strings.isEmpty(ParamLookup.getStringOption(clock, InterfaceParam.CLK_PROC_SYS_RESET.getOption())))
			{
				messages.add("Error: Clock interface " + clock.getName() + " does not have an associated system reset block.");
			}
			
			String status = ParamLookup.getStringOption(clock, InterfaceParam.CLK_STATUS.getOption());
			// The comparison ignores case. A missing status fails and is printed as 'null'.
			if ( !"fixed".equalsIgnoreCase(status) && !"scalable".equalsIgnoreCase(status))
			{
				messages.add("Error: Clock interface " + clock.getName() + " status must be 'fixed' or 'scalable', but was '" + status + "'.");
			}
		}
		clockIds.forEach((id, ids) ->
		{
			if (ids.size() > 1)
			{
				// Ids come from a HashMap, so the order of these messages is unspecified.
				messages.add("Error: Clock id " + id + " can only be used once, but is used by: " + ids.stream().map(Interface::getName).collect(Collectors.joining(", ")));
			}
		});
		// Check if there is exactly one default clock.
		if (defaultClocks.isEmpty())
		{
			messages.add("Error: There must be a default clock.");	// 既定クロックが必要
		}
		else if (defaultClocks.size() > 1)							// 既定クロックが2つ以上の選択を許可しない
		{
			messages.add("Error: There can be only one default clock. Default clocks: " + defaultClocks.stream().map(Interface::getName).collect(Collectors.joining(", ")));
		}

		// 番号付きインターフェースの範囲に空きがないか
		checkRangeInterfaces(InterfaceType.CLOCK, messages);

		// Save results.
		storeMessages(InterfaceType.CLOCK, messages);
	} // validateClock()

	/**
	 * Force validation rule for IRQ interfaces.
	 */
	private void validateIrq()
	{
		final List<String> messages = new ArrayList<>();

		checkRangeInterfaces(InterfaceType.IRQ, messages);
		storeMessages(InterfaceType.IRQ, messages);
	}

	/**
	 * name が同じで番号の付与された複数のGUIコンポーネントに対し、空きがあればエラーを出す。
	 * <br>例えば、S_AXI_HP0..S_AXI_HP5があり、S_AXI_HP4に空きがあるとエラーを出す。
	 * @param interfaceType  対象となるGUIコンポーネント(AXIなど)
	 * @param messages  エラーメッセージの追加先
	 */
	private void checkRangeInterfaces(InterfaceType interfaceType, List<String> messages)
	{
		// is_rangeTrueでないものは除外される
		List<Interface> rangeInterfaces = design.getInterfaces().stream()
				.filter(ifc -> ifc != null)
				.filter(ifc -> ifc.getType() == interfaceType)
				.filter(ifc -> ifc.getOptions() != null && ifc.getOptions().getOption("is_range") != null)	// options->Is Range
				.filter(ifc -> ifc.getOptions().getBooleanValue(ifc.getOptions().getOption("is_range")))				// Range True
				.collect(Collectors.toList());

		// 同じアンカーを持つインターフェース群
		Map<AnchorNode, List<Interface>> rangedIfcsByAnchorNode = new HashMap<>();

		// Gaps are looked for only among interfaces that share an anchor node.
		rangeInterfaces.forEach(ifc -> rangedIfcsByAnchorNode.computeIfAbsent(ifc.getAnchorNode(), key -> new ArrayList<>()).add(ifc));

		rangedIfcsByAnchorNode.entrySet().forEach(entry ->
		{
			AnchorNode anchorNode = entry.getKey();
			Map<String, List<Interface>> rangedInterfacesByName = new HashMap<>();
			entry.getValue().forEach(ifc ->
			{
				// Every run of digits is dropped, so S_AXI_HP0 through S_AXI_HP5 all group under
				// S_AXI_HP. A name without digits forms its own group.
				final String regex = "([^0-9]*)([0-9]+)([^0-9]*)";
				rangedInterfacesByName.computeIfAbsent(
						ifc.getName().replaceAll(regex, "$1$3"),
						key -> new ArrayList<>())
						.add(ifc); // 比較のために、番目を取り除
			});

			rangedInterfacesByName.entrySet().forEach(rangeEntry ->
			{
				String rangeName = rangeEntry.getKey();
				List<Interface> rangedInterfaces = rangeEntry.getValue(); // nameの同じインターフェースたち

				// 後ろから順に空きを探す。空きがあればmissingNamesにいれる。見つかればothers以前はすべて使用されているものとする。
				List<String> missingNames = new ArrayList<>();
				int i;
				boolean others = false;
				// Walks the group backwards in design list order, not by number. Disabled
				// interfaces after the last enabled one are allowed, and every disabled one before
				// it is reported. For example, HP0 on, HP1 off, HP2 on, HP3 off reports only HP1.
				for (i = rangedInterfaces.size() - 1; i >= 0; --i)
				{
					Interface ifc = rangedInterfaces.get(i);
					if (others || ifc.isEnabled())
					{
						others |= ifc.isEnabled();
						if ( !ifc.isEnabled())
						{
							missingNames.add(ifc.getAnchorNode().getName() + "." + ifc.getName());
						}
					}
				}
				if ( !missingNames.isEmpty())
				{
					// Restores list order for the message.
					Collections.reverse(missingNames);
					messages.add("Error: All interfaces in range must be enabled. Disabled interfaces: " + String.join(", ", missingNames));
				}
			});
		});
	} // checkRangeInterfaces()

	private List<Interface> enabledInterfaces(InterfaceType type)
	{
		return design.getInterfaces().stream().filter(u -> u != null && u.getType() == type && u.isEnabled()).collect(Collectors.toList());
	}

	/**
	 * Check if there are any error flags for any of interface types.
	 * 
	 * @return True if there is some error, otherwise false.
	 */
	public boolean hasAnyError()
	{
		return errorFlags.containsValue(Boolean.TRUE);
	}

	/**
	 * Check if there are any error flags for given interface type.
	 * 
	 * @param type Interface type for which to check errors.
	 * @return True if there is some error, otherwise false.
	 */
	public boolean hasErrorsFor(InterfaceType type)
	{
		return errorFlags.containsKey(type) ? errorFlags.get(type) : false;
	}

	/**
	 * Does the message express error condition?
	 * 
	 * @param message Message to check.
	 * @return True if message expresses error condition, otherwise false.
	 */
	private boolean isErrorMessage(String message)
	{
		// Any message whose lower-cased text starts with "error" sets the error flag. All others,
		// such as "Info:", do not.
		return message.toLowerCase().startsWith("error");
	}

	/**
	 * Get cached validation messages for specific interface type.
	 * 
	 * @param type Interface type to get messages for.
	 * @return List of messages. Never null.
	 */
	public List<String> getMessages(InterfaceType type)
	{
		// Returns a copy, so callers cannot change the stored messages.
		final List<String> result = new ArrayList<>();
		// Fill messages if any.
		final List<String> typeMessages = messages.get(type);

		if (typeMessages != null)
		{
			result.addAll(typeMessages);
		}
		// Add info message if there are no messages.
		if (result.isEmpty())
		{
			// Before the first validation, enabledTypes is empty, so this reports that the type
			// has no interfaces.
			if (isTypeEnabled(type))			// すべて問題なかった
			{
				result.add("Info: No problems with " + type.getName() + " interfaces.");
			}
			else
			{
				if (type != null)			// この種類のインターフェースがない
				{
					result.add("Info: There are no " + type.getName() + " platform interfaces.");
				}
			}
		}
		return result;
	}

	private void storeMessages(InterfaceType type, List<String> messages)
	{
		// The existing list is reused and cleared rather than replaced.
		List<String> storedMessages = this.messages.get(type);

		if (storedMessages == null)
		{
			storedMessages = new ArrayList<>();
			this.messages.put(type, storedMessages);
		}
		else
		{
			storedMessages.clear();
		}
		boolean error = false;
		for (String message : messages)
		{
			storedMessages.add(message);
			error |= isErrorMessage(message);
		}
		// The flag is derived only from the message prefixes.
		errorFlags.put(type, error);
	}
}

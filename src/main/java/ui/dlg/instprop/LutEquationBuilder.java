package ui.dlg.instprop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ui.TclCommandManager;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;

/**
 * Builds Boolean equation text over inputs I0, I1, … where bit i of a row value is input Ii.
 */
public class LutEquationBuilder
{
    public LutEquationBuilder()
    {
    }

    /*
     * Implement the Quine-McCluskey method to minimize an equation of an
     * arbitrary number of terms in a sum of products form
     *
     * bitfield holds the input values for which the output is 1
     *
     * returns the minimized equation as a sum of products
     */
    public String minimize(ArrayList<Byte> bitfield, int inputCount)
    {
        // No rows produce a 1, so the function is the constant "0".
        if (bitfield.size() == 0) {
            return "0";
        } else if (bitfield.size() == 1) {
            formatImplicant(bitfield.get(0),0,inputCount);
        }

        ArrayList<Triple<Byte,Integer,HashSet<Byte>>> terms =
            new ArrayList<Triple<Byte,Integer,HashSet<Byte>>>();

        /*
         * the primary implicants consist of the values in the input array
         * (has bits corresponding to each input represented in each value)
         * and a HashSet with the input values covered by this implicant.
         * this set should always be non-empty unless this implicant gets
         * coalesced into a bigger implicant and then eliminated. finally,
         * there is a mask which indicates 'don't care' bits (set bits are
         * 'don't care'). a zero mask is an implicant containing only one
         * input value
         */
        for (Byte i : bitfield) {
            // A zero mask means the implicant covers exactly one input value with no 'don't care'
            // bits.
            Integer mask = 0;
            HashSet<Byte> bitfieldEntry = new HashSet<Byte>();

            bitfieldEntry.add(i);
            terms.add(new Triple<Byte,Integer,HashSet<Byte>>(i, mask, bitfieldEntry));
        }

        /*
         * track new implicant sets across iterations
         */
        ArrayList<Triple<Byte,Integer,HashSet<Byte>>> newTerms =
            new ArrayList<Triple<Byte,Integer,HashSet<Byte>>>();

        ArrayList<Pair2<Byte,Integer>> result = new ArrayList<Pair2<Byte,Integer>>();

        boolean coalesced = true;
        HashSet<Byte> alreadyCovered = new HashSet<Byte>();
        // Each pass merges pairs of implicants with equal masks. The loop ends when a pass merges
        // nothing and adds no standalone value to the result.
        while (coalesced) {
            coalesced = false;

            /*
             * newTerms is cleared at the beginning of every iteration after being
             * copied into terms. We know another iteration is going to occur if
             * newTerms.size() > 0. No further coalescing is possible when there
             * is one or less primary implicant
             */

            if (newTerms.size() > 0) {
                // Merged implicants from the last pass replace the working list before matching
                // starts again.
                terms.clear();
                terms.addAll(newTerms);
                newTerms.clear();
            }

            if (terms.size() <= 1) {
                break;
            }

            int termIndex = 0;
            for (Triple<Byte,Integer,HashSet<Byte>> term1 : terms) {
                byte byteValue = term1.getFirst().byteValue();
                int mask = term1.getSecond().intValue();
                // Forcing 'don't care' bits to 1 lets two implicants compare equal whatever they
                // hold in those positions.
                int maskedValue = byteValue | mask;
                HashSet<Byte> equationIndexSet = term1.getThird();

                /*
                 * set size of zero indicates this implicant has been coalesced into
                 * a different implicant - this should not be matched against
                 * other implicants
                 */
                if (equationIndexSet.size() == 0) {
                    continue;
                }

                /*
                 * We've verified that this implicant still has corresponding
                 * equations, but not if the equations have not been eliminated already
                 * via a larger implicant (mask without redundant 'don't care' bits)
                 */
                boolean coalescedIt = false;
                for (int i = termIndex + 1; i < terms.size(); i++) {

                    Triple<Byte,Integer,HashSet<Byte>> otherTerm =
                        terms.get(i);

                    /*
                     * don't compare against yourself
                     */
                    if (term1 == otherTerm) {
                        continue;
                    }

                    /*
                     * ignore implicants which refer to superceded equations
                     */
                    HashSet<Byte> otherEquationIndexSet = otherTerm.getThird();

                    if (otherEquationIndexSet.size() == 0) {
                        continue;
                    }

                    byte otherByteValue = otherTerm.getFirst().byteValue();
                    int otherMask = otherTerm.getSecond().intValue();

                    /*
                     * if the two implicants DO NOT have the same mask, they cannot
                     * be traversed - the traversal must eliminate an active bit in
                     * the equation
                     */
                    if (mask != otherMask) {
                        continue;
                    }

                    /*
                     * bits which are different that they can both traverse (at
                     * most they can differ by 1 bit)
                     */
                    int otherMaskedValue = otherByteValue | otherMask;

                    // For example, 0b100 and 0b110 (both mask 0) give diff 0b010, so they merge
                    // into value 0b100 with mask 0b010.
                    int diff = maskedValue ^ otherMaskedValue;
                    /*
                     * the implicants must either share exactly the same value
                     * (without a 'don't care' condition) or they can only have
                     * 1 bit different and they can both traverse
                     */
                    if (diff != 0 && countBits(diff) != 1) {
                        continue;
                    }

                    // The differing bit becomes 'don't care'. When diff is 0 the implicants are
                    // duplicates and the mask stays the same.
                    int newMask = otherMask | mask | diff;

                    coalesced = true;
                    coalescedIt = true;

                    HashSet<Byte> set = new HashSet<Byte>();

                    set.addAll(equationIndexSet);
                    set.addAll(otherEquationIndexSet);
                    // Values absorbed into a larger implicant are recorded so they are never added
                    // to the result on their own.
                    alreadyCovered.addAll(set);

                    newTerms.add(new Triple<Byte,Integer,HashSet<Byte>>(
                        byteValue,
                        newMask,
                        set));

                    /*
                     * for implicants that already have 'don't care' bits, mark both
                     * entries as consumed (set size is zero) and stop matching this one
                     */
                    if (otherMask != 0) {
                        // Sets are cleared only once masks are non-zero. In the first round a
                        // single value keeps its set, so it can pair with several neighbours.
                        otherEquationIndexSet.clear();
                        equationIndexSet.clear();
                        break;
                    }
                }

                /*
                 * an implicant with an individual input value might get compared
                 * against the same implicant value with a differing mask (which
                 * implies that the get coalesced into a bigger mask). The input
                 * value would then be considered a primaryImplicant when we might
                 * not really need to add it if there are other implicants
                 */
                if (!coalescedIt) {
                    if (mask == 0) {
                        // A single value that found no partner is a prime implicant only if no
                        // merge has absorbed it.
                        if (!alreadyCovered.contains((Byte) byteValue)) {
                            result.add(new Pair2<Byte,Integer>((Byte) byteValue,
                                                               (Integer) mask));
                            alreadyCovered.add(byteValue);
                                                   // This forces one more pass. On that pass the value
                                                   // is already in alreadyCovered, so it is not added
                                                   // twice.
                                                   coalesced = true;
                        }
                    } else {
                    	// A masked implicant that found no partner is carried into the next pass
                    	// with a copy of its coverage set.
                    	HashSet<Byte> set = new HashSet<Byte>();
                    	set.addAll(equationIndexSet);
                        newTerms.add(new Triple<Byte,Integer,HashSet<Byte>>(
                            byteValue,
                            mask,
                            set));
                    }
                }

                termIndex++;
            }
        }

        /*
         * implicants still pending after the last pass are primary implicants too
         */
        for (Triple<Byte,Integer,HashSet<Byte>> term : newTerms) {
            result.add(new Pair2<Byte,Integer>(term.getFirst(), (int) term.getSecond()));
        }

        /*
         * Step 2 from QM algorithm : pick essential primary implicants
         *
         * Now for each of the input values (equations), determine which implicants
         * contain these values - build in the map
         */

        if (newTerms.size() > 0) {
            // The final implicants become the candidates for the selection stages below.
            terms.clear();
            terms.addAll(newTerms);
        }

        /*
         * iterate over the input bit vector to build a map from each set bit to
         * all the implicants that contain the corresponding inputs
         */
        HashMap<Byte,ArrayList<Integer>> inputsToImplicants =
            new HashMap<Byte,ArrayList<Integer>>();

        for (Byte index : bitfield) {
            ArrayList<Integer> implicantList = new ArrayList<Integer>();

            /*
             * step through each implicant to see if it is responsible for this input
             */
            for (Pair2<Byte,Integer> implicant : result) {
                int mask = implicant.getSecond().intValue();

                // An implicant covers an input when the two agree on every bit outside the mask.
                // For example, value 0b100 with mask 0b010 covers 0b100 and 0b110.
                if (((index.byteValue() & ~mask)) == ((implicant.getFirst().byteValue()) & ~mask)) {
                    // Only the mask is stored. A value paired with this mask later formats to the
                    // same product term, because masked bits are ignored.
                    implicantList.add(mask);
                }
            }
            inputsToImplicants.put(index, implicantList);
        }

        /*
         * now iterate over 'terms' to pick a new primary implicant - add it to the
         * pick set, and remove from the coalesced sets with which it is coalesced.
         * if an equation target does not have any more entries in it's set (if it
         * is 0), then its corresponding entry in the input hash map is removed
         */

        ArrayList<Pair2<Byte,Integer>> solution = new ArrayList<Pair2<Byte,Integer>>();

        // Each pass adds at most one implicant to the solution, then removes every input it
        // covers.
        while (inputsToImplicants.size() > 0) {

            /*
             * re-read the hash list for more entries
             */
            ArrayList<Byte> diffImplicantsRemaining = new ArrayList<Byte>();

            diffImplicantsRemaining.addAll(inputsToImplicants.keySet());

            /*
             * if there is an entry with a single target, add this primary implicant
             */
            int solutionSize = solution.size();

            for (Byte byteValue : diffImplicantsRemaining) {
                ArrayList<Integer> implicantList = inputsToImplicants.get(byteValue);
                if (implicantList.size() == 1) {
                    Integer mask = implicantList.get(0);
                    // The input value stands in for the implicant's value. With the same mask both
                    // give the same product term.
                    solution.add(new Pair2<Byte,Integer>(byteValue,mask));
                    break;
                }
            }

            /*
             * if there was no unique min term , then take the primary implicant
             * only if it has the maximum number of entries in the equation hash
             * set
             */
            if (solution.size() == solutionSize) {
                ArrayList<Triple<Byte,Integer,HashSet<Byte>>> tmpImplicants =
                    new ArrayList<Triple<Byte,Integer,HashSet<Byte>>>();

                // first stage filter - use the implicants with the largest coverage
                int equCover = 0;
                // Coverage sets shrink as implicants are picked, so this compares the count of
                // inputs that are still uncovered.
                for (Triple<Byte,Integer,HashSet<Byte>> term : terms) {
                    if (term.getThird().size() > equCover) {
                        tmpImplicants.clear();
                        tmpImplicants.add(term);
                        equCover = term.getThird().size();
                    } else if (term.getThird().size() == equCover) {
                        tmpImplicants.add(term);
                    }
                }

                if (tmpImplicants.size() == 1) {
                    Triple<Byte,Integer,HashSet<Byte>> term = tmpImplicants.get(0);
                    solution.add(new Pair2<Byte,Integer>(term.getFirst(), term.getSecond()));
                } else {
                    // second stage filter - keep the implicants whose count of
                    // 'don't care' bits does not drop below the highest seen so far
                    int maxDontCare = 0;
                    ArrayList<Triple<Byte,Integer,HashSet<Byte>>> maxDontCareTerms =
                        new ArrayList<Triple<Byte,Integer,HashSet<Byte>>>();

                    for (Triple<Byte,Integer,HashSet<Byte>> term : tmpImplicants) {
                        int mask = term.getSecond().intValue();

                        int dontCareCount = countBits(mask);

                        // This compares against the running maximum only. With counts 1, 2, 1 the
                        // first two are kept and the third is dropped.
                        if (dontCareCount >= maxDontCare) {
                            maxDontCare = dontCareCount;
                            maxDontCareTerms.add(term);
                        }
                    }

                    if (maxDontCareTerms.size() == 1) {
                        Triple<Byte,Integer,HashSet<Byte>> term = maxDontCareTerms.get(0);
                        solution.add(new Pair2<Byte,Integer>(term.getFirst(), term.getSecond()));
                    } else {
                        /*
                         * 3rd stage filter - select the first implicant with the
                         * largest number of set bits outside the 'don't care' mask
                         */

                        //this implements stage 3
                        Triple<Byte,Integer,HashSet<Byte>> maxTerm = null;
                        int minValue = 0;

                        for (Triple<Byte,Integer,HashSet<Byte>> term : maxDontCareTerms) {
                            byte byteValue = term.getFirst().byteValue();
                            int mask = term.getSecond().intValue();
                            int inputValue = byteValue & ~mask;
                            int countBits = countBits(inputValue);
                            // The null check makes sure a term is picked even when every count is
                            // 0. The strict comparison keeps the earliest term on ties.
                            if (maxTerm == null || countBits > minValue) {
                                minValue = countBits;
                                maxTerm = term;
                            }
                        }
                        if (maxTerm != null) {
                            solution.add(new Pair2<Byte,Integer>(maxTerm.getFirst(), maxTerm.getSecond()));
                        }
                    }
                }
            }

            /*
             * if no new implicant was found, stop searching
             */
            if (solution.size() <= solutionSize) {
                // Without this stop the loop would never end if inputs remained that no implicant
                // could claim.
                break;
            }

            /*
             * we found a new implicant to add to the solution set, now remove any
             * impacted equations from the set of remaining equations and the set
             * of primary implicants. we start at the element after where we were
             * when we added to the solution set.
             */
            HashSet<Byte> index = new HashSet<Byte>();

            for (int i = solutionSize; i < solution.size(); i++) {
                Pair2<Byte,Integer> primaryImplicant = solution.get(i);

                int primaryByteValue = primaryImplicant.getFirst().byteValue();
                int primaryMask = primaryImplicant.getSecond().intValue();
                // The picked value is normalised the same way as the terms' values, so the two can
                // be compared directly.
                primaryByteValue |= primaryMask;

                // which implicant set are we referring to?
                Triple<Byte,Integer,HashSet<Byte>> implicant = null;

                for (Triple<Byte,Integer,HashSet<Byte>> term : terms) {
                    int maskedValue = term.getFirst().byteValue() | term.getSecond().intValue();

                    // A term matches only when both the mask and the value with 'don't care' bits
                    // forced to 1 are equal.
                    if (!term.getSecond().equals((Integer) primaryMask)
                        || primaryByteValue != maskedValue) {
                        continue;
                    }

                    implicant = term;
                    break;
                }

                // collect the inputs covered by that implicant
                if (implicant != null) {
                    index.addAll(implicant.getThird());
                    terms.remove(implicant);
                }

                // remove set index from inputsToImplicants set
                for (Byte byteValue : index) {
                    inputsToImplicants.remove(byteValue);
                }

                // remove entries in inputsToImplicants covered by the picked implicant
                for (Byte byteValue : diffImplicantsRemaining) {
                    // This catches covered inputs even when no entry in terms matched the picked
                    // implicant.
                    int maskedValue = byteValue.byteValue() | primaryMask;

                    if (primaryByteValue == maskedValue) {
                        inputsToImplicants.remove(byteValue);
                    }
                }
            }

            //remove index from all implicants
            ArrayList<Triple<Byte,Integer,HashSet<Byte>>> itemsToRemove =
                new ArrayList<Triple<Byte,Integer,HashSet<Byte>>>();

            for (Triple<Byte,Integer,HashSet<Byte>> term : terms) {
                // Covered inputs are stripped from the remaining implicants, and implicants left
                // with nothing to cover are dropped.
                term.getThird().removeAll(index);
                if (term.getThird().size() == 0) {
                    itemsToRemove.add(term);
                }
            }
            terms.removeAll(itemsToRemove);
        }

        return formatTerms(solution,inputCount);
    }

    /**
     * Counts set bits in the low six positions only; higher bits are not counted. For example,
     * 0b101101 gives 4.
     */
    private int countBits(int number)
    {
        int count = 0;
        for (int i = 0; i < 6; i++) {
            int testVal = number >>> i;
            if (testVal == 0) {
                // Once the shifted value is zero no set bits remain, so the scan stops early.
                break;
            }
            if ((testVal & 1) == 1) {
                count++;
            }
        }
        return count;
    }

    private String formatTerms(ArrayList<Pair2<Byte,Integer>> terms, int inputNum)
    {
        String equation = "";
        for (Pair2<Byte,Integer> pair : terms) {
            if (equation.length() > 0) {
                equation += " + ";
            }
            String implicant = formatImplicant(pair.getFirst(), pair.getSecond(), inputNum);
            equation += (implicant.length() > 0) ? implicant : "1";
        }
        return equation;
    }

    /**
     * Emits one literal per unmasked input, negated where the bit is clear. For example, value
     * 0b101 with mask 0b010 and 3 inputs gives "I0 & I2". A fully masked term gives an empty
     * string.
     */
    private String formatImplicant(Byte inputValue, int mask, int inputNum)
    {
        String result = "";
        for (int i = 0; i < inputNum; i++) {
            int byteValue = (1 << i);
            if ((mask & byteValue) == 0) {
                if (result.length() > 0) {
                    result += " & ";
                }
                if ((inputValue & byteValue) != 0) {
                    result += "I" + i;
                } else {
                    result += "!I" + i;
                }
            }
        }
        return result;
    }

    /**
     * This formats the truth table row into the equation which corresponds
     * to that row.
     *
     * @param byteValue the truth table row
     * @param tiesEqual if true, the inputs are joined with OR and the inputs
     * set in the row are negated; if false, the inputs are joined with AND and
     * the inputs clear in the row are negated.
     * @param inputNum the number of inputs for this equation
     * @return the equation for the row
     */
    public String formatExpression(Byte byteValue, boolean tiesEqual,int inputNum)
    {
        // For example, row 5 (0b101) with 3 inputs gives "I0 & !I1 & I2" when tiesEqual is false,
        // and "!I0 + I1 + !I2" when it is true.
        String equation = "";
        if (tiesEqual) {
            for (int i = 0; i < inputNum; i++) {
                int mask = (1 << i);
                if (equation.length() > 0) {
                    equation += " + ";
                }

                if ((byteValue & mask) > 0) {
                    equation += "!";
                }
                equation += "I" + i;
            }
        } else {
            for (int i = 0; i < inputNum; i++) {
                int mask = (1 << i);
                if (equation.length() > 0) {
                    equation += " & ";
                }

                if ((byteValue & mask) == 0) {
                    equation += "!";
                }
                equation += "I" + i;
            }
        }
        return equation;
    }

    /**
     * Evaluates the equation in Tcl for every input vector and compares the
     * resulting truth table against the expected INIT value.
     */
    static public boolean verifyEquation(final String jlcEquation, final int inputcount, final long initval) {
    	// Returns true without evaluating when the licence check fails, INIT is 0, the GUI is
    	// busy, or the equation is empty.
    	if(!AppEnvironment.isLicensed() || initval == 0L)
    		return true;
    	if(AppEnvironment.isGuiBusy())
    		return true;
    	if(jlcEquation.length() == 0)
    		return true;

    	int vectors = (1 << inputcount);  // vectors to evaluate
    	long outval = 0;

    	// Tcl expr has no '&' AND for this use, so AND is written as multiplication on 0/1
    	// operands.
    	final String tclEquation = jlcEquation.replace("&", "*");

    	for(long i = 0; i < vectors; i++) {  // test all possible inputs
    		String currString = tclEquation;
    		// Each literal Ictt is replaced with the value of bit ctt of the vector. For example,
    		// vector 3 turns "I0 * I1" into "1 * 1".
    		for(int ctt = 0; ctt < inputcount; ctt++)
    			currString = currString.replace("I" + ctt, (((1L << ctt) & i) > 0) ? "1" : "0");

    		TclCommandManager.getInstance().evalSilently("expr {" + currString + "}");

    		// The result is tested against "0" rather than "1" because OR written as '+' can
    		// evaluate to 2. Any non-zero result counts as a 1 in row i of outval.
    		if(!TclCommandManager.getInstance().getLastResult().equals("0"))
    			outval |= (1L << (int)i);
    	}
    	// With 2 inputs, "I0 & I1" produces outval 0b1000 = 8, which must equal initval to pass.
    	if(initval != outval)
    		AppEnvironment.logSluggish("Lut equation : " + tclEquation + " did not match " + initval);
    	return (initval == outval) ? true : false;
    }
}

package com.belrivia.MathWizardLite;

import java.util.Random;

//--------------------------------------------------------------------------------
// This function returns random numbers from zero to a maximum number.  Each number
// will appear once before any is repeated.
//--------------------------------------------------------------------------------
public class RandomAll {
	
	private 		int maxChoices = 0;
	private 		int choicesLeft = 0;
	private 		int lastNumberChosen = -1;
	Random 			generator = new Random();
	private Boolean array[];   // true if number has been used

	RandomAll(int max)
	{
		maxChoices = max;
		array = new Boolean[max];
		reset();
	}
	
	public void reset()
	{
		choicesLeft = maxChoices;
		lastNumberChosen = -1;
		for (int i = 0; i < array.length; i++)
		{
			array[i] = false;
		}
	}
	
	public Boolean usedAll()
	{
		Boolean result = false;
		if (choicesLeft == 0)
		{
			result = true;
		}
		return result;
	}
	
	// Only supports putting back last number
	public void putLastNumberBack()
	{
		if (lastNumberChosen != -1)
		{
			array[lastNumberChosen] = false;
			choicesLeft += 1;
		}
	}
		
	public int getNextRandomNumber()
	{
			
		// Once every number has been returned, a new round starts with all numbers free again.
		if (choicesLeft == 0)
		{
			reset();
		}
		
		// val is a rank among the unused numbers, and the loop walks to the val-th unused slot.
		// E.g. max 4 with 1 used: choicesLeft is 3, and val 2 picks from unused 0, 2, 3 to give 3.
		int val = generator.nextInt(choicesLeft);
			
		int maxLoop = array.length;
		Boolean found = false;
		int foundIndex = 0;
		int loopCount = 0;
		for (int i = 0; i < maxLoop && found == false; i++)
		{
			if (array[i] == false)
			{
				if (loopCount == val)
				{
					found = true;
					foundIndex = i;
				}
				loopCount++;
			}
		}
		// mark number as used
		array[foundIndex] = true;
		// decrement choicesLeft
		choicesLeft--;
		lastNumberChosen = foundIndex;
		return foundIndex;
	}
	
}
